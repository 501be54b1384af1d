/*
 * Shows the details of one activity, identified by the "id" intent extra. onCreate finds the views
 * and queues a GET through HttpRequestQueue, tagged with REQUEST_ACTIVITY_DETAIL and delivered to
 * a Handler wrapping EventDetailHandler. bindViews fills the title and four sections from the
 * string fields and hides each section whose value is null or empty. activityName must be set
 * before bindViews runs.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braratia.mobile.R;
import com.braratia.mobile.utils.HttpRequestQueue;

public class EventDetailActivity extends Activity implements View.OnClickListener {
	Button backButton;
	TextView titleView;

	TextView introView;
	TextView rulesView;
	TextView warmPromptView;
	TextView conditionsView;
	TextView winningTimeView;

	String activityId;// 活动id
	String activityName;
	String intro;
	String rules;
	String warmPrompt;
	String conditions;
	String winningTime;

	/**
	 * Request id given to HttpRequestQueue.get together with the handler.
	 */
	static final int REQUEST_ACTIVITY_DETAIL = 402;

	/**
	 * EventDetailHandler is built with a reference to this activity.
	 */
	private Handler handler = new Handler(new EventDetailHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);

		// The only source of the id that buildUrl formats into the request URL.
		activityId = getIntent().getStringExtra("id");

		backButton = (Button) findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle1);

		introView = (TextView) findViewById(R.id.tv_ActivityIntro_event_detail);
		rulesView = (TextView) findViewById(R.id.tv_ActivityRules_event_detail);
		warmPromptView = (TextView) findViewById(R.id.tv_WarmPrompt_event_detail);
		conditionsView = (TextView) findViewById(R.id.tv_ConditionsOverleaf_event_detail);
		winningTimeView = (TextView) findViewById(R.id.tv_WinningTime_event_detail);

		// The request is sent before any field is filled, so the text views keep their layout
		// contents until bindViews fills them.
		HttpRequestQueue.get(buildUrl(), handler, REQUEST_ACTIVITY_DETAIL);
	}

	final void bindViews() {
		// Avoids doubling the word: "X活动" becomes "X活动详情", and a plain "X" also becomes "X活动详情".
		if (activityName.endsWith("活动")) {
			titleView.setText(activityName + "详情");
		}
		else {
			titleView.setText(activityName + "活动详情");
		}
		// An empty section is cleared and set to GONE so it takes no space; the intro is plain
		// text, while the next three sections are parsed as HTML.
		if (intro == null || intro.equals("")) {
			introView.setText("");
			introView.setVisibility(View.GONE);
		}
		else {
			introView.setVisibility(View.VISIBLE);
			introView.setText(intro);
		}
		if (rules == null || rules.equals("")) {
			rulesView.setText("");
			rulesView.setVisibility(View.GONE);
		}
		else {
			// Html.fromHtml turns the rules' markup into styled text before the label is put in
			// front of it.
			Spanned spanned = Html.fromHtml(rules);
			SpannableStringBuilder style = spanned instanceof SpannableStringBuilder ? (SpannableStringBuilder) spanned
					: new SpannableStringBuilder(spanned);

			rulesView.setVisibility(View.VISIBLE);
			rulesView.setText("活动规则：\n" + style);
		}
		if (warmPrompt == null || warmPrompt.equals("")) {
			warmPromptView.setText("");
			warmPromptView.setVisibility(View.GONE);
		}
		else {
			Spanned spanned = Html.fromHtml(warmPrompt);
			SpannableStringBuilder style = spanned instanceof SpannableStringBuilder ? (SpannableStringBuilder) spanned
					: new SpannableStringBuilder(spanned);

			warmPromptView.setVisibility(View.VISIBLE);
			warmPromptView.setText("温馨提示：\n" + style);
		}
		if (conditions == null || conditions.equals("")) {
			conditionsView.setText("");
			conditionsView.setVisibility(View.GONE);
		}
		else {
			Spanned spanned = Html.fromHtml(conditions);
			SpannableStringBuilder style = spanned instanceof SpannableStringBuilder ? (SpannableStringBuilder) spanned
					: new SpannableStringBuilder(spanned);

			conditionsView.setVisibility(View.VISIBLE);
			conditionsView.setText("报名须知：\n" + style);
		}
		if (winningTime == null || winningTime.equals("")) {
			winningTimeView.setText("");
			winningTimeView.setVisibility(View.GONE);
		}
		else {
			// The time is plain text after its label and is not parsed as HTML.
			winningTimeView.setText("活动时间：" + winningTime);
			winningTimeView.setVisibility(View.VISIBLE);
		}
	}

	public String buildUrl() {
		return String.format(AppConfig.SELECT_ACTIVITY_DETAIL_URL, activityId);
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
