/*
 * Linear layout that inflates a fixed layout into itself and keeps references to three
 * SmartImageViews and two blank views found in it. Both constructors inflate with this view as the
 * attached root, and onFinishInflate then looks the children up by id.
 */
package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.lib.imageview.SmartImageView;

public class ThreeImagesView extends LinearLayout {
	
	private SmartImageView firstImage;
	private View firstBlank;
	private SmartImageView secondImage;
	private View secondBlank;
	private SmartImageView thirdImage;

	public ThreeImagesView(Context context) {
		super(context);
		// With attachToRoot true, the inflated views become direct children of this LinearLayout,
		// where findViewById can reach them.
		LayoutInflater.from(context).inflate(R.layout.view_three_images_layout, this, true);
	}
	
	public ThreeImagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_three_images_layout, this, true);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		firstImage = (SmartImageView) findViewById(R.id.image_1st);
		secondImage = (SmartImageView) findViewById(R.id.image_2nd);
		thirdImage = (SmartImageView) findViewById(R.id.image_3rd);
		firstBlank = findViewById(R.id.blank_1st);
		secondBlank = findViewById(R.id.blank_2nd);
	}

}
