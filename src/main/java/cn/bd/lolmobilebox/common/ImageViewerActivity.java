/*
 * Shows a list of image URLs from the launching intent as swipeable pages, with the title showing
 * the current page number over the total. initContent builds an ImageViewerAdapter for the pages,
 * picks the start page, and attaches an ImageViewerPageListener that calls updatePageIndicator on
 * each page change.
 */
package cn.bd.lolmobilebox.common;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.AbsTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends AbsTitleActivity {

    private ViewPager viewPager;
    private List<String> imageUrls;

    @Override
    protected final void initContent(View rootView) {
        viewPager = (ViewPager) findViewById(R.id.image_view_pager);

        Intent intent = getIntent();
        // The extra must be an ArrayList or this cast throws; a missing extra gives null.
        imageUrls = (ArrayList<String>) intent.getSerializableExtra("urls");
        int position = intent.getIntExtra("position", 0);
        String defaultImage = intent.getStringExtra("default_image");

        // With no URLs no adapter is set and the title keeps the empty text from getTitleText.
        if (imageUrls != null && imageUrls.size() > 0) {
            ImageViewerAdapter adapter = new ImageViewerAdapter(this, imageUrls);
            viewPager.setAdapter(adapter);
            if (!TextUtils.isEmpty(defaultImage)) {
                // When default_image is given it overrides "position"; if it is not in the list,
                // the first page is shown.
                position = Math.max(imageUrls.indexOf(defaultImage), 0);
            }
            viewPager.setCurrentItem(position, true);
            // The page listener is attached only after setCurrentItem, so the first indicator has
            // to be set here by hand.
            updatePageIndicator(position);
            viewPager.setOnPageChangeListener(new ImageViewerPageListener(this));
        }
    }

    @Override
    protected final String getTitleText() {
        return "";
    }

    @Override
    protected final int getContentLayoutId() {
        return R.layout.activity_image_viewer;
    }

    /**
     * 刷新图片页码
     *
     * @param index 当前索引
     */
    void updatePageIndicator(int index) {
        // For index 0 of five images the title is 1, then the slash string, then 5.
        String indicator = (index + 1) + getString(R.string.slash) + imageUrls.size();
        setTitleText(indicator);
    }
}
