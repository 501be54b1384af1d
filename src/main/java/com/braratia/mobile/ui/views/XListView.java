/*
 * Extends ListView with a pull-down header and a tap-to-load footer. The header's inner
 * headerContent has a layout height equal to the revealed height. onTouchEvent changes that height
 * while the list is dragged at its top; on release it either calls startRefresh or collapses the
 * header. A tap on the footer goes through FooterClickListener to startLoadMore. The refreshing
 * and loadingMore flags block repeats until the listener's owner calls stopRefresh or
 * stopLoadMore.
 */
package com.braratia.mobile.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头部和“查看更多”底部的列表。
 * 头部：在列表顶部下拉，拉过刷新高度后松手即调用 RefreshListener.onRefresh()，
 * 刷新中头部保持展开，直到 stopRefresh()。
 * 底部：setPullLoadEnable(true) 后显示“查看更多”，点击调用 RefreshListener.onLoadMore()，
 * 加载中显示“正在加载...”，直到 stopLoadMore()。
 */
public class XListView extends ListView {

	/**
	 * 刷新和加载更多的回调。
	 */
	public interface RefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	// 手指移动距离与头部展开高度之比，让下拉有阻尼感
	private static final float PULL_RATIO = 1.8f;

	private RefreshListener listener;

	// 头部：外层随列表摆放，内层的高度就是露出的高度
	private final LinearLayout headerContent;
	private final TextView headerHintView;
	private final TextView headerTimeView;
	// 拉到这个高度松手就刷新，刷新中头部也停在这个高度
	private final int refreshHeight;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing;
	/**
	 * -1 means no gesture is being tracked; it is set on press and reset on release.
	 */
	private float lastY = -1;

	// 底部：外层常在，文字隐藏时外层收成 0 高
	private final TextView footerTextView;
	private boolean pullLoadEnabled;
	private boolean loadingMore;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		refreshHeight = (int) (60 * density);

		// 头部
		LinearLayout headerView = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHintView = new TextView(context);
		headerHintView.setTextSize(14);
		headerHintView.setTextColor(Color.GRAY);
		headerHintView.setText("下拉刷新");
		headerContent.addView(headerHintView);
		headerTimeView = new TextView(context);
		headerTimeView.setTextSize(12);
		headerTimeView.setTextColor(Color.GRAY);
		headerTimeView.setVisibility(View.GONE);
		headerContent.addView(headerTimeView);
		headerView.addView(headerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// 头部、底部都不作为列表项，点击不会触发 OnItemClickListener
		addHeaderView(headerView, null, false);

		// 底部
		LinearLayout footerView = new LinearLayout(context);
		footerTextView = new TextView(context);
		footerTextView.setTextSize(14);
		footerTextView.setTextColor(Color.GRAY);
		footerTextView.setGravity(Gravity.CENTER);
		int padding = (int) (12 * density);
		footerTextView.setPadding(0, padding, 0, padding);
		footerTextView.setText("查看更多");
		footerTextView.setVisibility(View.GONE);
		footerTextView.setOnClickListener(new FooterClickListener(this));
		footerView.addView(footerTextView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footerView, null, false);
	}

	public void setXListViewListener(RefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否允许下拉刷新。
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// While a refresh runs the header stays open; disabling only stops new pulls.
		if (!enable && !refreshing) {
			setHeaderHeight(0);
		}
	}

	/**
	 * 是否允许加载更多：允许时显示“查看更多”，否则隐藏底部。
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		// Also clears any load in progress and restores the footer text.
		loadingMore = false;
		footerTextView.setText("查看更多");
		footerTextView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * showFooter and hideFooter only change visibility; clicks still depend on pullLoadEnabled.
	 */
	public void showFooter() {
		footerTextView.setVisibility(View.VISIBLE);
	}

	public void hideFooter() {
		footerTextView.setVisibility(View.GONE);
	}

	/**
	 * 刷新结束，收起头部。
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerHintView.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	/**
	 * 加载更多结束，底部恢复“查看更多”。
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerTextView.setText("查看更多");
		}
	}

	/**
	 * 设置头部显示的最后更新时间。
	 */
	public void setRefreshTime(String time) {
		headerTimeView.setText("最后更新：" + time);
		headerTimeView.setVisibility(View.VISIBLE);
	}

	// 点击底部：开始加载更多
	void startLoadMore() {
		// Ignores the tap when loading is disabled or already running. The flag is set before the
		// callback, so calling stopLoadMore inside onLoadMore works.
		if (pullLoadEnabled && !loadingMore) {
			loadingMore = true;
			footerTextView.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void startRefresh() {
		refreshing = true;
		headerHintView.setText("正在刷新...");
		// The header is held open at refreshHeight for the whole refresh.
		setHeaderHeight(refreshHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Negative heights are clamped to 0, for example when the finger pushes up past the
		// header's height.
		params.height = Math.max(height, 0);
		headerContent.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no recorded press starts tracking here with a zero delta.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			// Raw screen Y is not affected by the list's own position while the header grows.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// 在列表顶部往下拉（或头部已露出时上下拉），只改变头部高度，列表不滚动
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// For example, a header at 100 with a finger move of +36 becomes 120; a move of
				// -36 makes it 80.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
				headerHintView.setText(getHeaderHeight() >= refreshHeight ? "松开刷新数据" : "下拉刷新");
				return true;
			}
			break;
		default:
			// 松手：拉够了就刷新，否则收起
			lastY = -1;
			if (pullRefreshEnabled && !refreshing && getHeaderHeight() > 0) {
				// Only a real release at or past refreshHeight starts a refresh; a cancel or a
				// short pull collapses the header.
				if (ev.getAction() == MotionEvent.ACTION_UP && getHeaderHeight() >= refreshHeight) {
					startRefresh();
				} else {
					headerHintView.setText("下拉刷新");
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
