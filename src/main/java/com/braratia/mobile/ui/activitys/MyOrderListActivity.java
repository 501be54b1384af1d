/*
 * Displays the user's orders in two swipeable tabs, unpaid and paid, with a PagerSlidingTabStrip
 * attached to a ViewPager. MyPagerAdapter takes the tab count and titles from its titles array. It
 * builds position 0 with MyOrderListFragmentNotPaying and the other position with
 * MyOrderListFragment, passing each its position. The back button finishes the activity.
 */
package com.braratia.mobile.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.fragments.MyOrderListFragment;
import com.braratia.mobile.ui.fragments.MyOrderListFragmentNotPaying;
import com.braratia.mobile.ui.views.PagerSlidingTabStrip;

/**
 * 我的订单
 */
public class MyOrderListActivity extends FragmentActivity implements View.OnClickListener {
	Button backButton;
	TextView titleText;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder_list);	
		
		backButton = (Button)findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.bartitle1);
		titleText.setText("我的订单");
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_myorderlist);
        viewPager = (ViewPager) findViewById(R.id.pager_myorderlist);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Converts 4dp to pixels with the display density, so at density 2.0 the gap between pages
        // is 8 pixels.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		 /**
		  * Index order must match getItem: index 0, the unpaid title, pairs with the not-paying
		  * fragment.
		  */
		 private String[] titles={"未付款","已付款"};
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return  titles.length;   
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for that
         * position yet, so each fragment is normally built once.
         */
        @Override
        public Fragment getItem(int position) {
        	if (position==0) {
        		return MyOrderListFragmentNotPaying.newInstance(position);
			}else return MyOrderListFragment.newInstance(position);
        }
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.barback1:
			finish();
			break;
		}
	}
}
