/*
 * Base activity that hides the window title and builds its content through setupContent during
 * onCreate. Clicks from views bound with bindClickListeners go to onClick. Asynchronous protocol
 * results are collected in a list that onDestroy empties. Runnables sent through postTask or
 * postTaskDelayed go to the shared handler, and cancelTask removes them. Each resume and pause
 * reports a page start and end to the Umeng analytics agent under the concrete class's simple
 * name.
 */
package cn.bd.lolmobilebox.abs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import cn.bd.lolmobilebox.lib.protocol.ProtocolListener;
import cn.bd.lolmobilebox.lib.protocol.ValidatableResult;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsActivity extends Activity implements OnClickListener, ProtocolListener {
	// 主线程进程消息Handler
	protected Handler handler = new ActivityHandler(this);

	/**
	 * Created lazily on the first onResult call, so it stays null for an activity that never
	 * receives a result.
	 */
	private List<SparseArray<ValidatableResult>> pendingTasks;

	/**
	 * 配置内容布局、头部等
	 */
	protected abstract void setupContent();

	/**
	 * Any id that findViewById cannot resolve in the given activity is skipped, so ids for
	 * optional layout parts do no harm; each view that is found reports to this activity's
	 * onClick.
	 */
	protected final void bindClickListeners(Activity activity, int... resIds) {
		for (int i = 0; i < resIds.length; i++) {
			View ve = activity.findViewById(resIds[i]);
			if (null == ve) {
				continue;
			}
			ve.setOnClickListener(this);
		}
	}

	/**
	 * 异步回调方法 此处用SparseArray<ValidatableResult>暂存执行的结果,以在onDestroy中进行回收
	 */
	@Override
	public final void onResult(SparseArray<ValidatableResult> results) {
		if (null == pendingTasks) {
			pendingTasks = new ArrayList<SparseArray<ValidatableResult>>();
		}
		pendingTasks.add(results);
	}

	/**
	 * The task runs on the main thread, whose Looper the handler uses, so any thread may post.
	 */
	public final void postTask(Runnable task) {
		// A null task is ignored.
		if (null != task) {
			handler.post(task);
		}
	}

	/**
	 * Same as postTask; delayms is passed unchanged to postDelayed.
	 */
	public final void postTaskDelayed(Runnable task, long delayms) {
		if (null != task) {
			handler.postDelayed(task, delayms);
		}
	}

	/**
	 * Removes only pending posts of this exact Runnable instance.
	 */
	protected final void cancelTask(Runnable task) {
		if (null != task) {
			handler.removeCallbacks(task);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The no-title feature has to be requested before any content view is set, so it comes
		// before setupContent, which is where subclasses such as AbsTitleActivity set their
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupContent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清除待处理数据
		if (null != pendingTasks) {
			// 如果消息都没有处理，则回收掉
			for (int i = 0; i < pendingTasks.size(); i++) {
				SparseArray<ValidatableResult> results = pendingTasks.get(i);
				// Only key 0 of each stored array is checked and removed; entries under other keys
				// stay in place before the list itself is cleared.
				int key = 0;
				ValidatableResult result = results.get(key);
				if (null != result) {
					result.isSuccess();
					results.remove(key);
				}
			}
			pendingTasks.clear();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计页面
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle arg0) {
		super.onSaveInstanceState(arg0);
	}

}
