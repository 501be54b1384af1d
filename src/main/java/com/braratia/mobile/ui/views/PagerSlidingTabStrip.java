/*
 * Shows a horizontal strip of tab labels bound to a ViewPager. setViewPager creates one TextView
 * per adapter page and installs a TabPageChangeListener. That listener reports scroll progress to
 * onPagerScrolled and the idle state to onPagerIdle, which update currentPosition and
 * currentPositionOffset and scroll the strip so the current tab stays in view. onDraw reads those
 * same two fields to slide the indicator between neighbouring tabs. Tabs are built only in
 * setViewPager, so a changed adapter needs another call.
 */
package com.braratia.mobile.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.mobile.R;

/**
 * ViewPager 上方的标签条：每页一个标签（取适配器的页标题），点标签翻到该页；
 * 当前页下方画指示条，随翻页滑动。外观由 R.styleable.PagerSlidingTabStrip 的属性决定。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Sole child of the scroll view; tabs sit in page order, so a child's index equals its page
	 * index.
	 */
	private final LinearLayout tabsContainer;
	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewPager pager;
	private int tabCount;
	// 当前页及其向下一页滑过的比例
	private int currentPosition;
	private float currentPositionOffset;
	/**
	 * The last scroll target, kept so a repeated value skips scrollTo.
	 */
	private int lastScrollX;

	private final int indicatorColor;
	private final int underlineColor;
	private final int dividerColor;
	private final int indicatorHeight;
	private final int underlineHeight;
	private final int dividerPadding;
	private final int tabPadding;
	/**
	 * Distance from the strip's left edge at which the current tab is held, except for the first
	 * tab at rest.
	 */
	private final int scrollOffset;
	private final int tabBackgroundResId;
	private final boolean shouldExpand;
	private final boolean textAllCaps;

	// 标签文字：14sp 灰色
	private static final float TAB_TEXT_SIZE_SP = 14;
	private static final int TAB_TEXT_COLOR = 0xFF666666;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport lets the container stretch to the full width so shouldExpand weights can
		// share it; setWillNotDraw(false) makes sure onDraw runs for this view group.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF666666);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, 0x1A000000);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight,
				dp(dm, 4));
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight,
				dp(dm, 1));
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding,
				dp(dm, 12));
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight,
				dp(dm, 24));
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset,
				dp(dm, 52));
		tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, true);
		a.recycle();

		dividerPaint.setStrokeWidth(dp(dm, 1));
	}

	private static int dp(DisplayMetrics dm, int value) {
		// For example, at density 2.0, dp(dm, 4) gives 8 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm);
	}

	/**
	 * 绑定 ViewPager：必须在 ViewPager 设置适配器之后调用，标签取自适配器的页标题。
	 */
	public void setViewPager(ViewPager pager) {
		PagerAdapter adapter = pager.getAdapter();
		// Tabs come from the adapter, so binding before the adapter is set is refused with an
		// exception.
		if (adapter == null) {
			throw new IllegalStateException("ViewPager 还没有设置适配器");
		}
		this.pager = pager;
		// This replaces any listener already set with setOnPageChangeListener, which holds only
		// one.
		pager.setOnPageChangeListener(new TabPageChangeListener(this));

		tabsContainer.removeAllViews();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// A null title becomes an empty tab, so every page still gets a tab.
			addTab(i, title == null ? "" : title);
		}
		// Starts at the pager's current page with no offset, so the indicator sits under it before
		// any scroll happens.
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		invalidate();
	}

	private void addTab(int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
		tab.setTextColor(TAB_TEXT_COLOR);
		tab.setAllCaps(textAllCaps);
		tab.setFocusable(true);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		if (tabBackgroundResId != 0) {
			tab.setBackgroundResource(tabBackgroundResId);
		}
		// The pager field is assigned before the tabs are added in setViewPager, so each click
		// listener gets the newly bound pager.
		tab.setOnClickListener(new TabClickListener(pager, position));
		LinearLayout.LayoutParams params;
		if (shouldExpand) {
			// 平分整条宽度
			params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		} else {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
		// Inserting at position keeps the tabs in page order.
		tabsContainer.addView(tab, position, params);
	}

	// 翻页时记下位置并重画指示条
	void onPagerScrolled(int position, float positionOffset) {
		currentPosition = position;
		currentPositionOffset = positionOffset;
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// The offset is the fraction of the current tab's width; 0.5 on a 200 px tab scrolls
			// 100 px past the tab's left edge.
			scrollToChild(position, (int) (positionOffset * tab.getWidth()));
		}
		invalidate();
	}

	void onPagerIdle() {
		// Resyncs the strip to the settled page with no offset.
		scrollToChild(pager.getCurrentItem(), 0);
	}

	// 把当前标签滚到可见处，左边留出 scrollOffset
	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// The first tab at rest scrolls to its own left edge; any other case subtracts
		// scrollOffset, so a tab at 300 with an offset of 104 scrolls to 196.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		int height = getHeight();

		// 底线
		rectPaint.setColor(underlineColor);
		// Drawing is in content coordinates, so the underline spans the whole container, not only
		// the visible part.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 指示条：在当前标签和下一个标签之间按滑过的比例插值
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab != null) {
			float lineLeft = currentTab.getLeft();
			float lineRight = currentTab.getRight();
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			if (currentPositionOffset > 0f && nextTab != null) {
				// Linear interpolation: with the current tab at 0 to 100, the next at 100 to 250
				// and an offset of 0.4, the indicator runs from 40 to 160.
				lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
				lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
			}
			rectPaint.setColor(indicatorColor);
			canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		}

		// 标签之间的分隔线
		dividerPaint.setColor(dividerColor);
		// Draws tabCount - 1 lines, one at the right edge of each tab except the last.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}
}
