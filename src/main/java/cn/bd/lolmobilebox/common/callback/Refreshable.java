/*
 * Single-method callback for an object that can be asked to refresh its content.
 */
package cn.bd.lolmobilebox.common.callback;

public interface Refreshable {
    void onRefresh();
}
