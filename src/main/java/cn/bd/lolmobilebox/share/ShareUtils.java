package cn.bd.lolmobilebox.share;

/**
 * Final class with no members; it declares nothing to call.
 */
public final class ShareUtils {
}
