/*
 * Builds and fills one cell of the tag grid: a square cover image and a name. The ids 16, 17 and
 * 18 mark the "latest" entries that VideoTagAdapter adds; these show a fixed image and open the
 * list filtered by category. Every other tag loads its cover URL and opens the list filtered by
 * that tag alone.
 */
package cn.bd.lolmobilebox.video.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.abs.ItemRenderer;
import cn.bd.lolmobilebox.lib.imageview.SmartImageView;
import cn.bd.lolmobilebox.lib.util.ScreenUtils;
import cn.bd.lolmobilebox.video.model.VideoTag;

public final class VideoTagItemRenderer implements ItemRenderer {
	private SmartImageView cover;
	private TextView name;

	@Override
	public final View createView(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.adapter_video_tag_layout, null);
		// Each cover is one third of the screen width after subtracting 60dp; e.g. at 1080px wide
		// and density 3, sizeSum is 180 and each cover is 300px square.
		int sizeSum = (int) (60 * context.getResources().getDisplayMetrics().density);
		int size = (ScreenUtils.getScreenWidth(context) - sizeSum) / 3;
		cover = (SmartImageView) rootView.findViewById(R.id.cover);
		// The cast requires the cover's parent in the inflated layout to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cover.getLayoutParams();
		layoutParams.width = size;
		layoutParams.height = size;
		cover.setLayoutParams(layoutParams);
		name = (TextView) rootView.findViewById(R.id.name);
		return rootView;
	}

	@Override
	public final void fillView(Context context, Object item, View rootView) {
		VideoTag data = (VideoTag) item;

		// 16, 17 and 18 are category ids, used by the "latest" entry of each category
		if (data.tagId != 16 && data.tagId != 17 && data.tagId != 18) {
			cover.setImageUrl(data.cover, R.drawable.iconloading);
		} else {
			cover.setImageResource(R.drawable.newest_default);
		}
		name.setText(data.name);
		if (data.tagId != 16 && data.tagId != 17 && data.tagId != 18) {
			rootView.setOnClickListener(new VideoTagClickListener(this, context, 0, data.tagId));
		} else {
			rootView.setOnClickListener(new VideoTagClickListener(this, context, data.tagId, 0));
		}
	}

	@Override
	public final void recycleView(View rootView) {
		// Removes the listener so a reused view keeps no link to the previous item's context and
		// ids.
		rootView.setOnClickListener(null);
	}
}
