/*
 * Shows one page of the guide pager. newInstance stores the page index in the arguments, and
 * onCreate reads it back. onCreateView shows the guideImages entry at that index, and only on the
 * last page makes the enter button visible and wires it to GuideEnterClickListener.
 */
package com.braratia.mobile.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.mobile.R;

/**
 * 引导页的一页：一张引导图，最后一页带“立即体验”按钮
 */
public class ViewPagerGuidePageFragment extends Fragment {
	/** 引导图，每页一张 */
	static final int[] guideImages = new int[] { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3 };

	/**
	 * Must lie within guideImages (0 to 2 for three images), or onCreateView throws on the array
	 * lookup.
	 */
	int position;

	public static Fragment newInstance(int position) {
		ViewPagerGuidePageFragment fragment = new ViewPagerGuidePageFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		// Arguments are kept when the system re-creates the fragment, so position survives that
		// while a constructor field would not.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.vp_item_pics_help, container, false);
		ImageView guideImage = (ImageView) contentView.findViewById(R.id.iv_vp_item_pics_help);
		TextView enterButton = (TextView) contentView.findViewById(R.id.tv_vp_item_pics_help);
		guideImage.setImageResource(guideImages[position]);
		// 最后一页显示进入按钮
		if (position == guideImages.length - 1) {
			enterButton.setVisibility(View.VISIBLE);
			enterButton.setOnClickListener(new GuideEnterClickListener(this));
		} else {
			enterButton.setVisibility(View.GONE);
		}
		return contentView;
	}
}
