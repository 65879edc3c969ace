package cn.bd.lolmobilebox;

/**
 * The transition that ActivityUtils plays when it opens a page.
 */
public final class AnimRes {

    /**
     * The animation of the page being opened; exitAnim is the one for the page it covers.
     */
    public static final int enterAnim = R.anim.slide_in_right;

    public static final int exitAnim = R.anim.slide_out_left;
}
