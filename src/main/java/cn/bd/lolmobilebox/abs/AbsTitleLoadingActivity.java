/*
 * Declares no members and behaves exactly like AbsTitleActivity.
 */
package cn.bd.lolmobilebox.abs;

public abstract class AbsTitleLoadingActivity extends AbsTitleActivity {
}
