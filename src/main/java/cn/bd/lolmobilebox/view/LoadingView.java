/*
 * Switches one screen area among panes for no network, loading, empty, a text message and
 * caller-supplied content, all inflated from loading_layout. Each show method makes this view
 * visible, makes exactly one pane visible and hides the rest, and only showLoading starts the
 * loading animation. Taps on the no-network, empty and message panes go to an optional
 * LoadingListener as retry calls.
 */
package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.lolmobilebox.R;

public class LoadingView extends LinearLayout implements View.OnClickListener {
	private View noNetworkView;
	private View loadingView;
	private View emptyView;
	private View messageLayout;
	private View noFoundView;
	
	private ViewGroup contentLayout;
	/**
	 * May stay null, and onClick then ignores taps.
	 */
	private LoadingListener loadingListener;	
	/**
	 * Taken from the loading image's background, so that background must be an AnimationDrawable
	 * or initViews fails on the cast.
	 */
	private AnimationDrawable loadingAnimation;
	private TextView messageText;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public LoadingView(Context context) {
		super(context);
		initViews();
	}
	/**
	 * Inflating with a null parent drops the root's XML layout params, so addView supplies
	 * FILL_PARENT in both directions. Every pane starts GONE until a show method runs.
	 */
	private void initViews() {
		// inflate layout
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.loading_layout, null);
		noNetworkView = v.findViewById(R.id.load_layout_nonetwork);
		noNetworkView.setOnClickListener(this);
		noNetworkView.setVisibility(View.GONE);
		// loading
		loadingView = v.findViewById(R.id.load_layout_load);
		ImageView imgView = (ImageView) loadingView
				.findViewById(R.id.loading_img);
		loadingAnimation = (AnimationDrawable) imgView.getBackground();
		loadingView.setVisibility(View.GONE);
		// empty
		emptyView = v.findViewById(R.id.load_layout_empty);
		emptyView.setOnClickListener(this);
		emptyView.setVisibility(View.GONE);
		
		messageLayout = v.findViewById(R.id.load_message_layout);
		messageLayout.setOnClickListener(this);
		messageText = (TextView)messageLayout.findViewById(R.id.message_text);
		messageLayout.setVisibility(View.GONE);
		
		noFoundView = v.findViewById(R.id.load_layout_no_found);
		noFoundView.setVisibility(View.GONE);
		
		messageText = (TextView)messageLayout.findViewById(R.id.message_text);
		
		contentLayout = (ViewGroup)v.findViewById(R.id.content_layout);
		contentLayout.setVisibility(View.GONE);
		
		// Replaces any children present at this point with the inflated layout.
		removeAllViews();
		addView(v, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}	
	
	/**
	 * noFoundView is hidden by this and by every other show method here.
	 */
	public final void showNoNetwork() {
		this.setVisibility(View.VISIBLE);
		this.noNetworkView.setVisibility(View.VISIBLE);	
		this.loadingView.setVisibility(View.GONE);
		this.emptyView.setVisibility(View.GONE);
		this.messageLayout.setVisibility(View.GONE);
		this.noFoundView.setVisibility(View.GONE);
		this.contentLayout.setVisibility(View.GONE);
		
		// Each state other than loading stops the animation, so it does not keep running while
		// hidden.
		this.loadingAnimation.stop();
	}
	
	public final void addContentView(View view) {		
		// Added views go into contentLayout, which only showContent makes visible.
		this.contentLayout.addView(view, 
				new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT));
	}	
	
	public final void setLoadingListener(LoadingListener listener) {
		this.loadingListener = listener;
	}
	
	/**
	 * The text is set after the panes switch; the message pane is clickable and reports
	 * onErrorRetry.
	 */
	public final void showMessage(String text) {
		this.setVisibility(View.VISIBLE);
		this.noNetworkView.setVisibility(View.GONE);	
		this.loadingView.setVisibility(View.GONE);
		this.emptyView.setVisibility(View.GONE);
		this.messageLayout.setVisibility(View.VISIBLE);
		this.noFoundView.setVisibility(View.GONE);
		this.contentLayout.setVisibility(View.GONE);
		
		this.messageText.setText(text);
		this.loadingAnimation.stop();
	}
	
	public final void showLoading() {
		this.setVisibility(View.VISIBLE);
		this.noNetworkView.setVisibility(View.GONE);	
		this.loadingView.setVisibility(View.VISIBLE);
		this.emptyView.setVisibility(View.GONE);
		this.messageLayout.setVisibility(View.GONE);
		this.noFoundView.setVisibility(View.GONE);
		this.contentLayout.setVisibility(View.GONE);
		
		// The animation keeps running until another show method stops it.
		this.loadingAnimation.start();
	}
	
	public final void showContent() {
		this.setVisibility(View.VISIBLE);
		this.noNetworkView.setVisibility(View.GONE);	
		this.loadingView.setVisibility(View.GONE);
		this.emptyView.setVisibility(View.GONE);
		this.messageLayout.setVisibility(View.GONE);
		this.noFoundView.setVisibility(View.GONE);
		this.contentLayout.setVisibility(View.VISIBLE);
		
		this.loadingAnimation.stop();
	}
	
	public final void showEmpty() {
		this.setVisibility(View.VISIBLE);
		this.noNetworkView.setVisibility(View.GONE);	
		this.loadingView.setVisibility(View.GONE);
		this.emptyView.setVisibility(View.VISIBLE);
		this.messageLayout.setVisibility(View.GONE);
		this.noFoundView.setVisibility(View.GONE);
		this.contentLayout.setVisibility(View.GONE);
		
		this.loadingAnimation.stop();
	}
	
	@Override
	public void onClick(View v) {
		// Taps are dispatched by view id: the no-network pane calls onRetry, the empty pane
		// onEmptyRetry and the message pane onErrorRetry. The message case falls through into
		// default, which only breaks.
		switch (v.getId()) {
		case R.id.load_layout_nonetwork:
			if (loadingListener != null)
				loadingListener.onRetry();
			break;
		case R.id.load_layout_empty:
			if (loadingListener != null)
				loadingListener.onEmptyRetry();
			break;
		case R.id.load_message_layout:
			if (loadingListener != null)
				loadingListener.onErrorRetry();
		default:
			break;
		}
	}	
}
