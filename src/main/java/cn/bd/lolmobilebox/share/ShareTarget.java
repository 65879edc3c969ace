/*
 * Empty interface that adds nothing beyond ShareBase, which it extends.
 */
package cn.bd.lolmobilebox.share;

public interface ShareTarget extends ShareBase {
}
