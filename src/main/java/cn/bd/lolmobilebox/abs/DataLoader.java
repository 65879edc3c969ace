package cn.bd.lolmobilebox.abs;

/**
 * 数据加载器接口
 * 
 * @param <T>
 */
public interface DataLoader<T> {
	/**
	 * 添加callback接口
	 * 
	 * @param callback
	 */
	void setCallback(DataCallback<T> callback);

	/**
	 * 控制是否使用此数据loader
	 * 
	 * @param status
	 */
	void setEnabled(boolean status);
}
