package cn.bd.lolmobilebox.abs;

/**
 * 标志接口，本身没有任何方法，只负责标记。
 */
public interface Marker {
	
}
