package cn.bd.lolmobilebox.abs;

import android.content.Context;
import android.view.View;

/**
 * 用于处理listview/gridview item的模板
 * 
 * @param <T>
 *            此item renderer所适应的数据类型
 */
public interface ItemRenderer<T> {
	View createView(Context context);

	/**
	 * The same view may be filled many times, so no state from an earlier item may be left behind.
	 */
	void fillView(Context context, T t, View v);

	/**
	 * 回收View
	 * 
	 * @param v
	 *            回收传入的view
	 */
	void recycleView(View v);
}
