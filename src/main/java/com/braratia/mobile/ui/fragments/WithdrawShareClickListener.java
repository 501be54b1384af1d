/*
 * A tap shares the fragment's share URL through shareText with fixed title and text and a last
 * argument of 1.
 */
package com.braratia.mobile.ui.fragments;

import android.view.View;

class WithdrawShareClickListener implements View.OnClickListener {
    final ViewPageEvent1Fragment fragment;

    WithdrawShareClickListener(ViewPageEvent1Fragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.shareText("提现分享", "百万帝国    ---信息源自《样例网》", this.fragment.getShareUrl(), 1);
    }
}
