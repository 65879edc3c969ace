/*
 * Callback DragListviewController runs on every refresh it triggers, after the load adapter and
 * drag callbacks.
 */
package cn.bd.lolmobilebox.abs;

public interface ReloadListener {
	public void onReload();
}
