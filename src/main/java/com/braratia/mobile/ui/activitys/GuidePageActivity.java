/*
 * Shows a swipeable guide of three pages, each a ViewPagerGuidePageFragment built from its
 * position.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.fragments.ViewPagerGuidePageFragment;

/**
 * 
 * 引导页
 * 
 * 
 */
public class GuidePageActivity extends FragmentActivity {
	ViewPager pager;
	GuidePagerAdapter pagerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidepage);
		initPager();
	}

	public void initPager() {
		pager = (ViewPager) findViewById(R.id.vp_pics_help);
		// 加载APP帮助信息的Pager的适配器
		pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * FragmentPagerAdapter keeps the pages it creates in the fragment manager and calls getItem
	 * only for a position that has no fragment yet. getCount limits the positions to 0, 1 and 2.
	 */
	class GuidePagerAdapter extends FragmentPagerAdapter {

		public GuidePagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			return ViewPagerGuidePageFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return 3;
		}

	}
}
