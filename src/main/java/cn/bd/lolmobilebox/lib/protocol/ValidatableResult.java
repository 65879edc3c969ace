/*
 * FormPostTask implements it; isSuccess stays false until a 2xx reply completes.
 */
package cn.bd.lolmobilebox.lib.protocol;

/**
 * 一个已发出请求的句柄
 */
public interface ValidatableResult {
	boolean isSuccess();
}
