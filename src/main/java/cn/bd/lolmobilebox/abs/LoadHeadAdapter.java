/*
 * Head adapter base that adds nothing but a constructor passing the context up.
 */
package cn.bd.lolmobilebox.abs;

import android.content.Context;

/**
 * 可加载的head adapter
 * 
 * @param <T>
 */
public abstract class LoadHeadAdapter<T, K> extends AbsHeadAdapter<T> {
	public LoadHeadAdapter(Context context) {
		super(context);
	}

}
