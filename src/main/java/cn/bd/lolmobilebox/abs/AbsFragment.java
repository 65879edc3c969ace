/*
 * Base fragment whose onCreateView gets the layout from createContentView and then hands it to
 * initViews, both of which subclasses override. Like the activity base, it stores asynchronous
 * results passed to onResult and empties them in onDestroy. A TaskMonitor is made for the host
 * activity in onCreate and stopped in onDestroy.
 */
package cn.bd.lolmobilebox.abs;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.bd.lolmobilebox.TaskMonitor;
import cn.bd.lolmobilebox.TaskObserver;
import cn.bd.lolmobilebox.lib.protocol.ProtocolListener;
import cn.bd.lolmobilebox.lib.protocol.ValidatableResult;

import java.util.ArrayList;
import java.util.List;

public class AbsFragment extends Fragment implements OnClickListener, ProtocolListener, TaskObserver {
	private TaskMonitor taskMonitor;

	// 主线程进程消息Handler
	protected Handler handler = new FragmentHandler(this);

	private List<SparseArray<ValidatableResult>> pendingTasks;

	/**
	 * Returns null unless overridden, in which case onCreateView also returns null and initViews
	 * receives null.
	 */
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		return null;
	}

	/**
	 * 异步回调方法
	 */
	@Override
	public final void onResult(SparseArray<ValidatableResult> results) {
		if (null == pendingTasks) {
			pendingTasks = new ArrayList<SparseArray<ValidatableResult>>();
		}
		pendingTasks.add(results);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		taskMonitor = new TaskMonitor(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater _inflater = LayoutInflater.from(getActivity());
		View view = createContentView(_inflater, container);
		initViews(view);
		return view;
	}

	protected void initViews(View ve) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清除待处理数据
		if (null != pendingTasks) {
			// 如果消息都没有处理，则回收掉
			for (int i = 0; i < pendingTasks.size(); i++) {
				SparseArray<ValidatableResult> results = pendingTasks.get(i);
				// As in the activity base, only the entry at key 0 of each array is removed before
				// the list is cleared.
				int key = 0;
				ValidatableResult result = results.get(key);
				if (null != result) {
					result.isSuccess();
					results.remove(key);
				}
			}
			pendingTasks.clear();
		}
		// Relies on onCreate having run, since taskMonitor is only assigned there.
		taskMonitor.stop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
