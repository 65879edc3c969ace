/*
 * Declares no members of its own and behaves exactly like AbsActivity.
 */
package cn.bd.lolmobilebox.abs;

public abstract class AbsLoadingActivity extends AbsActivity {
}
