/*
 * Hosts the five main pages in a ViewPager driven by a row of radio-button tabs, and selectTab
 * keeps the pager page and the checked tab in step. Tab clicks, the back key, switchTab and the
 * event dialog's image callback set the static currentTab and then call selectTab; choosing the
 * personal or more tab also hides that tab's red dot. On each resume, a signed-in user's uid is
 * read from DZMRApplication.userInfo and a rebate request is queued through HttpRequestQueue.
 * Replies go to handler under the request tokens.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.EventDialogFragment;
import com.braratia.mobile.ui.dialogs.ExitDialog;
import com.braratia.mobile.ui.fragments.ViewPageEvent1Fragment;
import com.braratia.mobile.ui.fragments.ViewPageMainMoreFragment;
import com.braratia.mobile.ui.fragments.ViewPagerMainHomePageFragment;
import com.braratia.mobile.ui.fragments.ViewPagerMainMallFragment;
import com.braratia.mobile.ui.fragments.ViewPagerMainPersonalCenterFragment;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;

import org.json.JSONException;

public class MainActivity extends FragmentActivity implements View.OnClickListener, EventDialogFragment.EventDialogListener {
    /**
     * Set in onCreate to the latest created MainActivity, giving other code a static way to reach
     * it.
     */
    public static MainActivity    instance;
    /**
     * Static, so the selected index is shared by every instance for as long as the process lives;
     * 0 is home and 4 is more.
     */
    static int                    currentTab      = 0;
    /**
     * Tokens sent with queued requests so the handler can tell rebate, unread-message and activity
     * replies apart.
     */
    protected static final int    REQUEST_REBATE   = 200;
    protected static final int    REQUEST_MESSAGES = 300; // 请求未读消息
    protected static final int    REQUEST_ACTIVITY = 400;

    /**
     * Each HttpRequestQueue reply queued with this handler is processed by MainActivityHandler.
     */
    Handler                       handler          = new Handler(new MainActivityHandler(this));
    ViewPager                     pager;
    RadioGroup                    tabGroup;           // 选项条
    RadioButton                   homeTab;            // 主页选项
    RadioButton                   mallTab;            // 第一商城选项
    RadioButton                   talentTab;          // 达人秀选项
    RadioButton                   personalTab;        // 个人中心选项
    RadioButton                   moreTab;            // 更多选项
    MainPagerAdapter              pagerAdapter;
    ImageView                     personalRedDot;     // 个人中心有消息提示红点
    ImageView                     moreRedDot;         // 更多有消息提示红点

    /**
     * Filled in onResume from the signed-in user and used to build the rebate and unread URLs;
     * null until then.
     */
    String                        uid;                // 用户UID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        MainActivity.instance = this;
        personalRedDot = (ImageView) findViewById(R.id.iv_tixing_gerenzhongxin_start);
        moreRedDot = (ImageView) findViewById(R.id.iv_tixing_more_start);
        tabGroup = (RadioGroup) findViewById(R.id.radiogroup_start);
        homeTab = (RadioButton) findViewById(R.id.btn_zhuye_start);
        homeTab.setOnClickListener(this);
        mallTab = (RadioButton) findViewById(R.id.btn_diyishang_start);
        mallTab.setOnClickListener(this);
        talentTab = (RadioButton) findViewById(R.id.btn_darenxiu_start);
        talentTab.setOnClickListener(this);
        personalTab = (RadioButton) findViewById(R.id.btn_gerenzhongxin_start);
        personalTab.setOnClickListener(this);
        moreTab = (RadioButton) findViewById(R.id.btn_more_start);
        moreTab.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.vp_jiemian_start);
        // 设置page
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // With five pages, a limit of 4 keeps every page's fragment alive whichever page is shown,
        // so switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(4); // 设置左右刷新的页面数
        pager.setAdapter(pagerAdapter);
        selectTab(0);
        pager.setOnPageChangeListener(new MainPageChangeListener(this));
    }

    final String getActivityUrl() {
        return AppConfig.SELECT_ACTIVITY_LIST_URL;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断是否已登录
        if (!(DZMRApplication.userInfo == null)) {
            // Runs only for a signed-in user; a userInfo without "uid" throws, is only logged, and
            // no rebate request goes out.
            try {
                uid = DZMRApplication.userInfo.getString("uid");
                // 请求返利额外信息
                requestRebate(false);
            } catch (JSONException e) {
                DebugLog.error(e.toString());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the exit dialog is shown; on any other tab the back press
        // switches to home and false is returned.
        boolean res = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 按返回键退出时， 若不在主页， 则跳转到主页
            if (currentTab > 0) {
                currentTab = 0;
                selectTab(currentTab);
            } else {
                ExitDialog.Builder builder = new ExitDialog.Builder(this);
                builder.setMessage("不再玩会了？");
                builder.setCancelable(Boolean.valueOf(false));
                builder.setPositiveButton("闪人了", new MainExitDialogListener(this));
                builder.setNegativeButton("再玩玩", new MainCancelDialogListener(this));
                builder.create().show();
                res = true;
            }
        }
        return res;
    }

    /**
     * 主fragment适配器
     */
    class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 give home, mall, event and personal; any other position, which with
            // a count of 5 can only be 4, gives the more page.
            Fragment fragment = null;
            if (position == 0) {
                // 首页
                fragment = ViewPagerMainHomePageFragment.getInstance(position);
            } else if (position == 1) {
                // 商城
                fragment = ViewPagerMainMallFragment.getInstance(position);
            } else if( position == 2){
                // 活动页面
                fragment = ViewPageEvent1Fragment.getInstance(position);
            } else if (position == 3) {
                // 个人中心
                fragment = ViewPagerMainPersonalCenterFragment.getInstance(position);
            } else {
                //更多页
                fragment = ViewPageMainMoreFragment.getInstance(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the five tabs handled in selectTab and onClick.
            return 5;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zhuye_start: // 首页
                currentTab = 0;
                selectTab(currentTab);
                break;
            case R.id.btn_diyishang_start: // 第一商城
                currentTab = 1;
                selectTab(currentTab);
                break;
            case R.id.btn_darenxiu_start: // 活动
                currentTab = 2;
                selectTab(currentTab);
                break;
            case R.id.btn_gerenzhongxin_start: // 个人中心
                currentTab = 3;
                selectTab(currentTab);
                break;
            case R.id.btn_more_start: // 更多
                currentTab = 4;
                selectTab(currentTab);
                break;
            default: // 默认
                // An unknown id shows home without changing currentTab.
                selectTab(0);
                break;
        }
    }

    /**
     * 构造是否有消息请求URL
     */
    private String buildUnreadUrl() {
        return String.format(AppConfig.UNREAD_MESSAGES_URL, uid);
    }

    /**
     * 请求是否有未读消息
     */
    final void loadUnreadMessages() {
        // The URL embeds the uid set in onResume; the reply comes back to handler tagged
        // REQUEST_MESSAGES.
        HttpRequestQueue.get(this.buildUnreadUrl(), handler, REQUEST_MESSAGES);
    }

    /**
     * 构造额外信息查询URL
     */
    private String getRebateUrl(boolean readAll) {
        // readAll appends "&ReadType=1" to the formatted URL; onResume passes false, so it
        // requests the plain form.
        String res = String.format(AppConfig.NOT_READ_REBATE_URL, uid);
        if (readAll) {
            res = res + "&ReadType=1";
        }
        return res;
    }

    /**
     * 请求返利额外信息
     */
    private void requestRebate(boolean readAll) {
        HttpRequestQueue.get(getRebateUrl(readAll), handler, REQUEST_REBATE);
    }

    /**
     * 选择选项卡
     */
    public void selectTab(int position) {
        // The pager moves first, then the radio states are set by hand so exactly one tab is
        // checked. An index outside 0 to 4 still reaches the pager, which clamps it to its range,
        // but leaves the tabs unchanged.
        pager.setCurrentItem(position);
        switch (position) {
            case 0: // 主页
                homeTab.setChecked(true);
                mallTab.setChecked(false);
                talentTab.setChecked(false);
                personalTab.setChecked(false);
                moreTab.setChecked(false);
                break;
            case 1: // 第一商场
                homeTab.setChecked(false);
                mallTab.setChecked(true);
                talentTab.setChecked(false);
                personalTab.setChecked(false);
                moreTab.setChecked(false);
                break;
            case 2: // 达人秀
                homeTab.setChecked(false);
                mallTab.setChecked(false);
                talentTab.setChecked(true);
                personalTab.setChecked(false);
                moreTab.setChecked(false);
                break;
            // Opening this tab also hides its red dot, which stays hidden until other code shows
            // it again.
            case 3: // 个人中心
                homeTab.setChecked(false);
                mallTab.setChecked(false);
                talentTab.setChecked(false);
                personalTab.setChecked(true);
                moreTab.setChecked(false);

                // 个人中心中去掉未读消息标识
                personalRedDot.setVisibility(View.INVISIBLE);

                break;
            // As with the personal tab, opening this tab hides its red dot.
            case 4: // 更多
                homeTab.setChecked(false);
                mallTab.setChecked(false);
                talentTab.setChecked(false);
                personalTab.setChecked(false);
                moreTab.setChecked(true);

                // 查看更多中去掉未读消息标识
                moreRedDot.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 用于切换到特定选项卡
     */
    public void switchTab(int position) {
        // Updates currentTab along with the page, which calling selectTab alone does not do.
        currentTab = position;
        selectTab(currentTab);
    }

    @Override
    public void onImageClick(DialogFragment dialog) {
        // 切换到活动页面
        currentTab = 2;
        // Index 2 is the event page in MainPagerAdapter; the dialog is dismissed after the switch.
        selectTab(currentTab);
        dialog.dismiss();
    }

    @Override
    public void onCloseClick(DialogFragment dialog) {
        dialog.dismiss();
    }
}
