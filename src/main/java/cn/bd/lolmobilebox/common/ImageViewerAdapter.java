/*
 * Supplies one ImageLoader page per URL to a ViewPager. All views are made in the constructor and
 * kept by position. instantiateItem loads that position's URL into its view and adds the view to
 * the pager, and destroyItem removes it again. The view itself serves as the page key.
 */
package cn.bd.lolmobilebox.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.lolmobilebox.view.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;
    private List<View> views;

    public ImageViewerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        views = new ArrayList<View>();

        for (int i = 0; i < urls.size(); i++) {
            ImageLoader il = new ImageLoader(this.context);
            views.add(il);
        }

        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself, so a view matches its page only by identity.
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return this.urls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageLoader il = (ImageLoader) views.get(position);
        // Runs each time a page is instantiated, so a page that was destroyed loads its image
        // again when it returns.
        il.loadImage(urls.get(position));

        ((ViewPager) container).addView(il, 0);
        return il;
    }

}
