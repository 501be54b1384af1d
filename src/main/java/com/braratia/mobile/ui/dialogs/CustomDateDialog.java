/*
 * Full-screen dialog for picking check-in and check-out dates, which writes the stay dates, night
 * count and price into views the caller supplies. createDialog stores those views, the guest count
 * and the unit price in static fields and builds the shared static instance. showDialog shows that
 * instance, and bindViews wires up the pickers and buttons. The picker listeners fill the in and
 * out fields, and DateConfirmClickListener calls readPickers, daysBetween and updateSummary in
 * that order. dismissDialog clears the shared instance, so the next showDialog builds a new one.
 */
package com.braratia.mobile.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.braratia.mobile.R;
import com.braratia.mobile.utils.ArithmeticUtil;
import com.braratia.mobile.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CustomDateDialog extends Dialog {
	/**
	 * Largest number of nights that DateConfirmClickListener accepts.
	 */
	public final static int MAX_DAYS = 7;
	private static TextView dateText;
	private static TextView totalText;
	private static TextView nightsText;
	private static TextView priceText;
	private static int guestCount;
	private static String unitPrice;
	private DatePicker checkInPicker;
	private DatePicker checkOutPicker;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Check-in date with a 1-based month. It stays zero until a picker listener or readPickers
	 * sets it.
	 */
	int inYear = 0;
	int inMonth = 0;
	int inDay = 0;
	int outYear = 0;
	int outMonth = 0;
	int outDay = 0;
	private int initYear = 0;
	private int initMonth = 0;
	private int initDay = 0;
	/**
	 * Set by DateConfirmClickListener before updateSummary uses it for the price and the nights
	 * label.
	 */
	int nights = 0;
	private double totalPrice;

	static Context context = null;
	static CustomDateDialog instance = null;

	public CustomDateDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDateDialog(Context context) {
		super(context);
	}

	/**
	 * Replaces the static views and the instance on every call, so only the most recent caller's
	 * views receive updates. The window is then sized to the full display width and height.
	 */
	public static CustomDateDialog createDialog(Context context,
			TextView dateText, TextView nightsText, int guestCount,
			String unitPrice, TextView priceText,
			TextView totalText) {
		CustomDateDialog.context = context;
		CustomDateDialog.dateText = dateText;
		CustomDateDialog.nightsText = nightsText;
		CustomDateDialog.priceText = priceText;
		CustomDateDialog.totalText = totalText;
		CustomDateDialog.guestCount = guestCount;
		CustomDateDialog.unitPrice = unitPrice;

		instance = new CustomDateDialog(CustomDateDialog.context,
				R.style.CustomDateDialog);
		instance.setContentView(R.layout.customdatedialog);
		Display display = instance.getWindow().getWindowManager()
				.getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = instance.getWindow().getAttributes();
		layoutParams.height = display.getHeight();
		layoutParams.width = display.getWidth();
		instance.getWindow().setAttributes(layoutParams);

		return instance;
	}

	public void showDialog() {
		// After dismissDialog has cleared the instance, this rebuilds it from the static fields
		// stored by the last createDialog call.
		if (instance == null) {
			instance = createDialog(context, dateText, nightsText, guestCount,
					unitPrice, priceText, totalText);
		}

		instance.show();
		// bindViews then resets both pickers to today and installs new listeners each time the
		// dialog is shown.
		instance.setCancelable(false);

		bindViews();
	}

	public void dismissDialog() {
		if (instance != null) {
			instance.dismiss();
			instance = null;
		}
	}

	public void bindViews() {
		checkInPicker = (DatePicker) instance.findViewById(R.id.datepicker_in);
		checkOutPicker = (DatePicker) instance.findViewById(R.id.datepicker_out);

		confirmButton = (Button) instance.findViewById(R.id.cdd_btn_confirm);
		cancelButton = (Button) instance.findViewById(R.id.cdd_btn_concel);

		Button closeButton = (Button) instance.findViewById(R.id.cdd_barback1);
		// 设置title
		TextView titleTextView = (TextView) instance
				.findViewById(R.id.cdd_bartitle1);
		titleTextView.setText("入住与离店日期");

		// 设置datePicker的初始日期
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTime(new Date());
		// Calendar.MONTH is 0-based, which is what DatePicker.init expects, so initMonth is passed
		// through unchanged.
		initYear = calendar.get(Calendar.YEAR);
		initMonth = calendar.get(Calendar.MONTH);
		initDay = calendar.get(Calendar.DATE);

		// 设置datePickers的事件
		checkInPicker.init(initYear, initMonth, initDay,
		    new CheckInChangedListener(this));

		checkOutPicker.init(initYear, initMonth, initDay,
		    new CheckOutChangedListener(this));

		// 设置按钮的点击事件
		confirmButton.setOnClickListener(new DateConfirmClickListener(this));
		cancelButton.setOnClickListener(new DateCancelClickListener(this));
		closeButton.setOnClickListener(new DateCloseClickListener(this));
	}

	@SuppressLint("SimpleDateFormat")
	final int daysBetween(String endDate, String startDate) {
    long days = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = sdf.parse(endDate);
			Date d2 = sdf.parse(startDate);
			days = (d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000);
		} catch (Exception exception) {
		}

		return (int)days;
	}

  final void readPickers() {
    // If either year is still zero, all six fields are read again from both pickers, with months
    // shifted to 1-based. Otherwise the values the listeners wrote are kept.
    if (inYear == 0 || outYear == 0) {
      // 初始化定义的年月日变量
      inYear = checkInPicker.getYear();
      inMonth = checkInPicker.getMonth() + 1;
      inDay = checkInPicker.getDayOfMonth();
      outYear = checkOutPicker.getYear();
      outMonth = checkOutPicker.getMonth() + 1;
      outDay = checkOutPicker.getDayOfMonth();
    }
  }

  final void updateSummary() {
    // 显示入住与离店日期
    String tempDates = "";

    // The year is shown only when check-out falls in a later year than check-in.
    if (outYear - inYear > 0) {
      tempDates += inYear + "年" + inMonth + "月" + inDay + "日入住";
      tempDates += "\t\t" + outYear + "年" + outMonth + "月" + outDay + "日离店";
    } else {
      tempDates += inMonth + "月" + inDay + "日入住";
      tempDates += "\t\t" + outMonth + "月" + outDay + "日离店";
    }

    dateText.setText(tempDates);
    // The tag carries check-in and check-out as year-month-day joined by a slash. Months and days
    // are passed through CommonUtils.padTwoDigits.
    dateText.setTag(R.id.idtag,
        inYear
            + "-"
            + CommonUtils.padTwoDigits(inMonth + "")
            + "-"
            + CommonUtils.padTwoDigits(inDay + "")
            + "/"
            + outYear
            + "-"
            + CommonUtils.padTwoDigits(outMonth + "")
            + "-"
            + CommonUtils.padTwoDigits(outDay + ""));
    nightsText.setTag(R.id.idtag, nights + "");
    nightsText.setText("共" + nights + "晚");

    // The total is unit price times guests times nights: a unit price of "100" with 2 guests and 3
    // nights gives 600.0. A unitPrice that is not a number makes parseDouble throw
    // NumberFormatException.
    totalPrice = ArithmeticUtil.multiply(Double.parseDouble(unitPrice),
        guestCount);
    totalPrice = ArithmeticUtil.multiply(totalPrice, nights);

    // Both price views receive the same total text.
    priceText.setText(totalPrice + "元");
    totalText.setText(totalPrice + "元");
  }
}
