package com.braratia.mobile.ui.fragments;

import android.os.CountDownTimer;
import android.view.animation.AlphaAnimation;

/**
 * Countdown whose first tick fades cloudView out and starts fadeOutAnimation on planeView; later
 * ticks and onFinish do nothing.
 */
class SplashFadeTimer extends CountDownTimer {
	SplashFadeTimer(Fragment_start owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// only the first tick starts the fade
		if (owner.fadePending) {
			// The flag is cleared first so later ticks skip the block.
			owner.fadePending = false;
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			owner.cloudView.startAnimation(alphaAnimation);
			owner.animationState = "A_touming";
			owner.planeView.startAnimation(owner.fadeOutAnimation);
		}
	}

	@Override
	public void onFinish() {
	}

	private final Fragment_start owner;
}
