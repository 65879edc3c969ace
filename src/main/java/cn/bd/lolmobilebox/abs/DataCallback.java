package cn.bd.lolmobilebox.abs;

import java.util.List;

/**
 * 封装对象异步数据加载回调
 * 接收加载结果的处理者
 * 
 * @param <T>
 */
public interface DataCallback<T> {

	/**
	 * 数据加载完毕
	 * @param data
	 */
	void onDataLoaded(List<T> data);//返回null，交给适配器去处理
}
