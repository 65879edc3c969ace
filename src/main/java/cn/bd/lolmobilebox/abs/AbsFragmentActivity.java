/*
 * Base fragment activity that wraps its context for Calligraphy fonts. In onCreate it hides the
 * title, sets the default font path and creates a TaskMonitor. Asynchronous results arriving
 * through onResult are queued, then cleaned and cleared in onDestroy before the monitor is
 * stopped. A finishing flag is raised once onPause sees the activity finishing, or when onDestroy
 * runs. Resume and pause report page start and end to Umeng under the class's simple name.
 */
package cn.bd.lolmobilebox.abs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import cn.bd.lolmobilebox.ActivityRouter;
import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.TaskMonitor;
import cn.bd.lolmobilebox.TaskObserver;
import cn.bd.lolmobilebox.lib.protocol.ProtocolListener;
import cn.bd.lolmobilebox.lib.protocol.ValidatableResult;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AbsFragmentActivity extends FragmentActivity implements OnClickListener, ProtocolListener, TaskObserver {
	// 主线程进程消息Handler
	protected Handler handler = new FragmentActivityHandler(this);

	private List<SparseArray<ValidatableResult>> pendingTasks;

	private TaskMonitor taskMonitor;

	/**
	 * Once true it is never reset; onPause sets it only when isFinishing reports true, and
	 * onDestroy sets it in every case.
	 */
	private boolean finishing = false;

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

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply the configured font to views inflated
		// in this activity.
		super.attachBaseContext(new CalligraphyContextWrapper(newBase));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		CalligraphyConfig.initDefault("fonts/ltxhGBK.TTF", R.attr.fontPath);
		
		// A non-null bundle means the system is recreating this activity from saved state; a first
		// launch skips this call.
		if (null != arg0) {
			ActivityRouter.markAppLoaded(this);
		}
		
		taskMonitor = new TaskMonitor(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清除待处理数据
		if (null != pendingTasks) {
			// 如果消息都没有处理，则回收掉
			for (int i = 0; i < pendingTasks.size(); i++) {
				SparseArray<ValidatableResult> results = pendingTasks.get(i);
				// Only key 0 of each queued array is removed.
				int key = 0;
				ValidatableResult result = results.get(key);
				if (null != result) {
					result.isSuccess();
					results.remove(key);
				}
			}
			pendingTasks.clear();
		}
		
		if (!finishing) {
			finishing = true;
		}
		
		taskMonitor.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			finishing = true;
		}
		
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
