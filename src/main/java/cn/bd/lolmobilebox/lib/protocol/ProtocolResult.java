package cn.bd.lolmobilebox.lib.protocol;

/**
 * 接口返回结果: ret 为 0 表示成功, body 为 parse 的结果
 */
public class ProtocolResult<T> {
	public int ret;
	public String msg;
	/**
	 * Stays null when the response has no data, or data is JSON null.
	 */
	public T body;
}
