/*
 * Declares no methods, so it serves only as a type.
 */
package cn.bd.lolmobilebox.update;

public interface UpdateCallback {
}
