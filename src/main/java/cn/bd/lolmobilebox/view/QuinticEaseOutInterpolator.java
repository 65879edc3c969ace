/*
 * Ease-out curve (t - 1)^5 + 1: it maps 0 to 0 and 1 to 1, rises fastest at the start, and gives
 * 0.96875 at t = 0.5.
 */
package cn.bd.lolmobilebox.view;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float t) {
		t -= 1.0f;
        return t * t * t * t * t + 1;
	}

}
