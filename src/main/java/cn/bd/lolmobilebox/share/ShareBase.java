/*
 * Empty interface with no members; ShareTarget extends it.
 */
package cn.bd.lolmobilebox.share;

public interface ShareBase {
}
