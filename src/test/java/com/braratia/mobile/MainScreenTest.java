package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.braratia.mobile.ui.activitys.MainActivity;

/** 主界面：五个选项卡、首页、商城 */
public class MainScreenTest extends AppTestBase {

	@Test
	public void switchesAllFiveTabs() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.btn_diyishang_start, R.id.btn_darenxiu_start, R.id.btn_gerenzhongxin_start,
				R.id.btn_more_start, R.id.btn_zhuye_start };
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_jiemian_start);
		for (int i = 0; i < tabs.length; i++) {
			click(activity, tabs[i]);
			waitFor(() -> true);
			assertEquals((i + 1) % 5, pager.getCurrentItem());
		}
	}
}
