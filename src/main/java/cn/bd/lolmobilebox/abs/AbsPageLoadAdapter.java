/*
 * Abstract base list adapter that holds an item list, a context and a page counter starting at 1,
 * and builds its PageLoadCache around itself at construction.
 */
package cn.bd.lolmobilebox.abs;

import android.content.Context;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsPageLoadAdapter<T, K, V> extends BaseAdapter implements OnItemClickListener {

	private PageLoadCache pageLoader;
	private List<T> items = new ArrayList<T>();

	protected Context context;

	protected int currentPage = 1;

	public AbsPageLoadAdapter(Context context) {
		this.context = context;
		this.pageLoader = new PageLoadCache(this);
	}

}
