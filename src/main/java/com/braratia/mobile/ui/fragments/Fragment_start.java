/*
 * Runs the start screen's animation sequence on a plane image and a cloud image. onCreate builds
 * the plane and cloud animations from resources plus a fade-in and a fade-out, and onCreateView
 * picks a cloud drawable by screen height. onActivityCreated makes this fragment the listener of
 * all four animations before starting a SplashFadeTimer. Each time an animation ends,
 * animationState decides what plays next.
 */
package com.braratia.mobile.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.braratia.mobile.R;

/**
 * Start screen fragment with the plane and cloud animations.
 *
 */
public class Fragment_start extends Fragment implements Animation.AnimationListener {
	Animation planeAnimation,cloudAnimation;
	ImageView planeView,cloudView;
	AlphaAnimation fadeOutAnimation,fadeInAnimation;
    boolean fadePending=true;
    /**
     * Holds the current step of the chain; the starting empty string matches no case in
     * onAnimationEnd.
     */
    String  animationState="";
	public static Fragment_start newInstance() {
		return new Fragment_start();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		planeAnimation=AnimationUtils.loadAnimation(getActivity(), R.anim.animation_start);
		planeAnimation.setInterpolator(new AccelerateInterpolator());
		
		cloudAnimation=AnimationUtils.loadAnimation(getActivity(), R.anim.animation_yun);
		cloudAnimation.setInterpolator(new BounceInterpolator());
		
		
		// Fades in over 500 ms and, with fill-after, keeps the plane fully visible afterwards.
		fadeInAnimation=new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(500);
		fadeInAnimation.setFillAfter(true);
		
		fadeOutAnimation=new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setFillAfter(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_start_anim, container, false);
		planeView=(ImageView)v.findViewById(R.id.plane);
		cloudView=(ImageView)v.findViewById(R.id.yun);
		
		// Screens taller than 800 pixels get the larger cloud drawable; 800 or fewer get yun_480.
		if (getResources().getDisplayMetrics().heightPixels>800) {
			
			cloudView.setBackgroundResource(R.drawable.yun);
		}
		else 
			cloudView.setBackgroundResource(R.drawable.yun_480);
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		planeAnimation.setAnimationListener(this);
		 cloudAnimation.setAnimationListener(this);
		fadeOutAnimation.setAnimationListener(this);
		fadeInAnimation.setAnimationListener(this);
		new SplashFadeTimer(this,5500, 1000).start();
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}
	@Override
	public void onAnimationEnd(Animation arg0) {
		// chains the next animation according to the current state
		switch (animationState) {
		// One listener serves all four animations, so the state, not the argument, chooses the
		// step: A_touming starts the cloud, whose end fades the plane in, and that end starts the
		// plane animation and sets anim, which matches no case and ends the chain.
		case "A_xianshi":
			animationState="anim";
			planeView.startAnimation(planeAnimation);
			break;
		case "anim_yun":
			animationState="A_xianshi";
			planeView.startAnimation(fadeInAnimation);
			break;
		case "A_touming":
			animationState="anim_yun";
			cloudView.startAnimation(cloudAnimation);
			break;
		default:
			break;
		}
	}
	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}
	
	
	
}
