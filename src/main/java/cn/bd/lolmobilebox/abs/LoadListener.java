package cn.bd.lolmobilebox.abs;

/**
 * 加载监听接口
 */
public interface LoadListener {
	
}
