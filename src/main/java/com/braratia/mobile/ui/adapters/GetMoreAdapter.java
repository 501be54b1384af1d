package com.braratia.mobile.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braratia.mobile.R;

public abstract class GetMoreAdapter extends BaseListAdapter {

	private View footerView;
	private TextView hintView;
	private ProgressBar progressBar;
	/**
	 * 当前是否还有更多数据
	 */
	private boolean hasMore = true;
	/**
	 * 当前是否正在加载
	 */
	private boolean loading = false;

	public GetMoreAdapter(Context mContext) {
		footerView = LayoutInflater.from(mContext).inflate(R.layout.update_bottom, null);
		hintView = (TextView) footerView.findViewById(R.id.bottomhint);
		progressBar = (ProgressBar) footerView.findViewById(R.id.bottomprogress);
	}

	public void setHasMore(boolean b) {
		hasMore = b;
		loading = false;
		String text = hasMore ? "点击获取更多" : "已拉取完毕";
		hintView.setText(text);
		progressBar.setVisibility(View.GONE);
		hintView.setVisibility(View.VISIBLE);
	}

	public void startLoading() {
		loading = true;
		progressBar.setVisibility(View.VISIBLE);
		hintView.setVisibility(View.GONE);
		onLoadMore();
	}

	protected abstract void onLoadMore();

	@Override
	public View getFooterView(View view, ViewGroup parent) {
		if (view == null) {
			view = footerView;
		}
		if (loading) {
			progressBar.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);
		} else {
			String text = hasMore ? "点击获取更多" : "已拉取完毕";
			hintView.setText(text);
			progressBar.setVisibility(View.GONE);
			hintView.setVisibility(View.VISIBLE);
		}
		// 设置点击事件
		view.findViewById(R.id.bottomhint).setOnClickListener(new GetMoreClickListener(this));
		return view;
	}
}
