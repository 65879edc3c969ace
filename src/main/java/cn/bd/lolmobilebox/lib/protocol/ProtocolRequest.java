/*
 * request returns the handles of what it sent; BaseProtocol implements it.
 */
package cn.bd.lolmobilebox.lib.protocol;

import android.util.SparseArray;

/**
 * 可发出的网络请求
 */
public interface ProtocolRequest {
	SparseArray<ValidatableResult> request(ResponseCallback callback);
}
