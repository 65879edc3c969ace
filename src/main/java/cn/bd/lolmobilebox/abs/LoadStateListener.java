package cn.bd.lolmobilebox.abs;

/**
 * 列表加载的监听器，加载的状态由加载适配器调用处理
 * @hide
 */
public interface LoadStateListener {
	/**
	 * 一次加载结束时调用，参数表示刷新或载入更多
	 */
	void finishLoad(LoadType type);
	/**
	 * 数据已到最后一页时调用
	 */
	void disableLoadMore();
	/**
	 * 显示加载失败
	 */
	void showError(String errorMsg);

	/**
	 * 还有更多数据时调用
	 */
	void enableLoadMore();
}
