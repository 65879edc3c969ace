package cn.bd.lolmobilebox.abs;

/**
 * 封装对象异步数据加载回调
 * 
 * @param <T>
 */
public interface DataCallback<T> {
}
