package cn.bd.lolmobilebox.view;

/**
 * Retry callbacks of a loading view: no network, error message and empty states.
 */
public interface LoadingListener {
	
	public void onRetry();
	
	public void onErrorRetry();
	
	public void onEmptyRetry();

}
