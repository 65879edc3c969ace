/*
 * Handles the network result of one list load for a LoadAdapter. On error it reports a message;
 * otherwise it converts the body, sets the load-more state and hands the list to the data
 * callback. Each path ends with finishLoad for the load type given at construction.
 */
package cn.bd.lolmobilebox.abs;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.api.OAuthRequest;
import cn.bd.lolmobilebox.lib.protocol.ProtocolResult;
import cn.bd.lolmobilebox.lib.protocol.ResponseCallback;

import java.util.List;

/**
 * {@hide}
 * 网络结果回调
 */
final class LoadCallback implements ResponseCallback {
	/**
	 * 此回调对应的加载适配器
	 */
	final LoadAdapter adapter;
	private DataCallback callback;
	private LoadType loadType;

	/**
	 * 加载回调
	 * 
	 * @param adapter
	 *            适配器
	 * @param callback
	 *            数据接收回调
	 */
	public LoadCallback(LoadAdapter adapter, DataCallback callback,
                        LoadType loadType) {
		this.adapter = adapter;
		this.callback = callback;
		this.loadType = loadType;
	}

	@Override
	public final void onComplete(int errorCode, ProtocolResult result) {

		// When the adapter's enabled flag is set, the response is not read at all: the data
		// callback gets null and the load is ended.
		if (adapter.enabled) {

			LoadAdapter.getDefaultList();
			callback.onDataLoaded(null);
			adapter.loadListener.finishLoad(loadType);

		} else {

			//统一处理具体的错误
			String reason = OAuthRequest.getErrorMessage(adapter.context,
					errorCode, result, R.string.listview_load_fail);
			// A non-null reason means the request failed, and a failed load-more steps the
			// adapter's page counter back by one.
			if (reason != null) {
				if (loadType == LoadType.onLoadMore) {
					adapter.page--;
				}
				// The load is ended before the error is shown, so the empty view does not replace it.
				adapter.loadListener.finishLoad(loadType);
				adapter.loadListener.showError(reason);
			} else {
				adapter.lastEntity = result.body;
				List data = adapter.convert(result.body);
				if (adapter.isLastPage(result.body)) {
					adapter.loadListener.disableLoadMore();
				} else {
					adapter.loadListener.enableLoadMore();
				}

				callback.onDataLoaded(data);
				adapter.loadListener.finishLoad(loadType);
			}
		}
	}

}
