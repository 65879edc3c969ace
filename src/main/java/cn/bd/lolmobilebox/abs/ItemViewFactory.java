package cn.bd.lolmobilebox.abs;

import android.content.Context;
import android.view.View;

/**
 * 列表项视图的创建和绑定
 * 
 * @param <T>
 */
public interface ItemViewFactory<T> {
	/**
	 * Makes an empty item view; bindView later fills that view with one item.
	 */
	View createView(Context context);

	void bindView(T t, View v);
}
