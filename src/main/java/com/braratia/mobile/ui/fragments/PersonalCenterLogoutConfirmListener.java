/*
 * Positive-button handler for the logout confirmation. When a user is logged in, it clears the
 * login, opens LoginActivity through the menu listener's fragment and shows a long toast.
 * Otherwise it only shows a toast saying nobody is logged in.
 */
package com.braratia.mobile.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.ui.activitys.LoginActivity;

class PersonalCenterLogoutConfirmListener implements DialogInterface.OnClickListener {
    PersonalCenterLogoutConfirmListener(PersonalCenterMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null userInfo is the logged-out state, the same state the personal center menu checks
        // before opening any entry.
        if (DZMRApplication.userInfo != null) {
            DZMRApplication.instance.clearLogin();
            Intent loginIntent = new Intent(
                    menuListener.fragment.getActivity(),
                    LoginActivity.class);
            menuListener.fragment
                    .startActivity(loginIntent);
            Toast.makeText(menuListener.fragment.getActivity(),
                    "您已退出登录！", Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(menuListener.fragment.getActivity(),
                    "您还没有登录！", Toast.LENGTH_LONG)
                    .show();
        }
    }

    final PersonalCenterMenuClickListener menuListener;
}
