/*
 * Tells load callbacks whether a finished load was a refresh or a load-more.
 */
package cn.bd.lolmobilebox.abs;

public enum LoadType {
	/**
	 * 刷新
	 */
	onRefresh,
	/**
	 * 载入更多
	 */
	onLoadMore,
}
