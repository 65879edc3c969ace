/*
 * Base list adapter over an in-memory item list. For a new row, getView builds a renderer from
 * createViewHolder and stores it in the row's tag; a recycled row reuses its stored renderer. The
 * row is then filled from the item at that position. Select mode and the data callback set on the
 * adapter are forwarded to every renderer that is also a DataLoader each time a row is bound.
 */
package cn.bd.lolmobilebox.abs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAdapter<T> extends BaseAdapter implements OnItemClickListener, DataLoader<T> {
	protected List<T> items = new ArrayList<T>();
	protected int viewType = 0;
	/**
	 * 选中模式
	 */
	protected boolean selectMode;

	protected Context context;

	public AbsAdapter(Context context) {
		this.context = context;
	}

	public AbsAdapter(Context context, List<T> items) {
		this.context = context;
		// The given list is kept as is, so later changes to it show up in getCount and getItem.
		this.items = items;
	}


	public abstract ItemRenderer<T> createViewHolder();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (itemClickListener != null) {
			Marker listener = itemClickListener;
		}
	}

	private Marker itemClickListener;

	private DataCallback<T> callback;

	@Override
	public final void setCallback(DataCallback<T> callback) {
		this.callback = callback;
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// Only a real change triggers notifyDataSetChanged, so rows are rebound with the new mode,
		// and repeating the same value costs nothing.
		if (selectMode != enabled) {
			selectMode = enabled;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemRenderer<T> render;
		View v;
		if (convertView == null) {
			render = createViewHolder();
			v = render.createView(context);
			v.setTag(render);
		} else {
			// A recycled row carries the renderer stored when it was created, so this cast relies
			// on every row coming from this method.
			render = (ItemRenderer<T>) convertView.getTag();
			render.recycleView(convertView);
			v = convertView;
		}

		render.fillView(context, (T) getItem(position), v);
		if (render instanceof DataLoader) {
			DataLoader<T> loader = (DataLoader<T>) render;
			loader.setEnabled(selectMode);
			loader.setCallback(callback);
		}
		return v;
	}

}
