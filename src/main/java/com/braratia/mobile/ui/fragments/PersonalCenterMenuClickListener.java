/*
 * Routes taps on the personal center menu by position. Entries 0 to 5 each open their own screen
 * when a user is logged in, and LoginActivity otherwise. Entry 6 asks for logout confirmation, and
 * that dialog's buttons are handled by PersonalCenterLogoutConfirmListener and
 * PersonalCenterLogoutCancelListener, which reach the fragment through this listener's fragment
 * field.
 */
package com.braratia.mobile.ui.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.ui.activitys.AccountSecurityActivity;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.ui.activitys.MyCollectionListActivity;
import com.braratia.mobile.ui.activitys.MyOrderListActivity;
import com.braratia.mobile.ui.activitys.RecommendRewardCenterActivity;
import com.braratia.mobile.ui.activitys.RecordActivity;
import com.braratia.mobile.ui.activitys.WalletActivity;

class PersonalCenterMenuClickListener implements AdapterView.OnItemClickListener {
    PersonalCenterMenuClickListener(ViewPagerMainPersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Dispatch is on row position, so the cases must follow the menu order:
        // AccountSecurityActivity, RecommendRewardCenterActivity, MyOrderListActivity,
        // WalletActivity, RecordActivity, MyCollectionListActivity, then logout. Positions outside
        // 0 to 6 do nothing.
        switch (arg2) {
        case 0:
            // A null userInfo means nobody is logged in.
            if (DZMRApplication.userInfo != null) {
                Intent accountSecurityIntent = new Intent(
                        fragment.getActivity(), AccountSecurityActivity.class);
                fragment.startActivity(accountSecurityIntent);
            } else {
                // A logged-out tap on any of entries 0 to 5 opens LoginActivity with no extras, so
                // the chosen entry is not carried along.
                Intent loginIntent = new Intent(fragment.getActivity(),
                        LoginActivity.class);
                fragment.startActivity(loginIntent);
            }
            break;
        case 1:
            if (DZMRApplication.userInfo != null) {
                Intent rewardCenterIntent = new Intent(
                        fragment.getActivity(),
                        RecommendRewardCenterActivity.class);
                fragment.startActivity(rewardCenterIntent);
            } else {
                Intent loginIntent = new Intent(fragment.getActivity(),
                        LoginActivity.class);
                fragment.startActivity(loginIntent);
            }
            break;
        case 2:
            if (DZMRApplication.userInfo != null) {
                Intent orderListIntent = new Intent(fragment.getActivity(),
                        MyOrderListActivity.class);
                fragment.startActivity(orderListIntent);
            } else {
                Intent loginIntent = new Intent(fragment.getActivity(),
                        LoginActivity.class);
                fragment.startActivity(loginIntent);
            }
            break;
        // 钱包
        case 3:
            if (DZMRApplication.userInfo != null) {
                Intent wallet_intent = new Intent(fragment.getActivity(),
                        WalletActivity.class);
                fragment.startActivity(wallet_intent);
            } else {
                Intent loginIntent = new Intent(fragment.getActivity(),
                        LoginActivity.class);
                fragment.startActivity(loginIntent);
            }
            break;
        case 4:
            // Same login gate as the entries above; only the target activity differs between cases
            // 0 to 5.
            if (DZMRApplication.userInfo != null) {
                Intent myRecordIntent = new Intent(fragment.getActivity(),
                        RecordActivity.class);
                fragment.startActivity(myRecordIntent);
            } else {
                Intent loginIntent = new Intent(fragment.getActivity(),
                        LoginActivity.class);
                fragment.startActivity(loginIntent);
            }
            break;
        case 5:
            if (DZMRApplication.userInfo != null) {
                Intent favoriteIntent = new Intent(fragment.getActivity(),
                        MyCollectionListActivity.class);
                fragment.startActivity(favoriteIntent);
            } else {
                Intent loginIntent = new Intent(fragment.getActivity(),
                        LoginActivity.class);
                fragment.startActivity(loginIntent);
            }
            break;
        case 6:
            // Logout is offered whether or not anyone is logged in;
            // PersonalCenterLogoutConfirmListener checks userInfo itself and shows a toast when
            // nobody is.
            AlertDialog.Builder logoutBuilder = new AlertDialog.Builder(fragment.getActivity());
            logoutBuilder.setTitle("温馨提示");
            logoutBuilder.setMessage("您确定要退出吗？");
            logoutBuilder.setPositiveButton("确定",new PersonalCenterLogoutConfirmListener(this));
            logoutBuilder.setNegativeButton("取消",new PersonalCenterLogoutCancelListener(this));
            // The dialog returned by create() is not kept; the visible dialog is the one that
            // builder.show() creates, and the button listeners close it through the
            // DialogInterface they receive.
            logoutBuilder.create();
            logoutBuilder.show();
            break;
        }
    }

    /**
     * Read by PersonalCenterLogoutConfirmListener to get the activity and to start LoginActivity.
     */
    final ViewPagerMainPersonalCenterFragment fragment;
}
