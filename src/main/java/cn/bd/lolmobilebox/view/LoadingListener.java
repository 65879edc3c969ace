package cn.bd.lolmobilebox.view;

/**
 * Callbacks for showing, failing and hiding a loading state.
 */
public interface LoadingListener {
	
	public void onShow();
	
	public void onError();
	
	public void onHide();

}
