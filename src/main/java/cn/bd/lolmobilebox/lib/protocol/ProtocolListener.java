/*
 * Callback taking a SparseArray of ValidatableResult request handles.
 */
package cn.bd.lolmobilebox.lib.protocol;

import android.util.SparseArray;

public interface ProtocolListener {
	void onResult(SparseArray<ValidatableResult> results);
}
