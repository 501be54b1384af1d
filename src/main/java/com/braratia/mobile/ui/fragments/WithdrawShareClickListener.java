package com.braratia.mobile.ui.fragments;

import android.view.View;

class WithdrawShareClickListener implements View.OnClickListener {
    final ViewPageEvent1Fragment fragment;

    WithdrawShareClickListener(ViewPageEvent1Fragment paramViewPageEvent1Fragment) {
        this.fragment = paramViewPageEvent1Fragment;
    }

    public void onClick(View paramView) {
        this.fragment.shareText("提现分享", "百万帝国    ---信息源自《样例网》", this.fragment.getShareUrl(), 1);
    }
}
