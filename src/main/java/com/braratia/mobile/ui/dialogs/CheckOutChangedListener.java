/*
 * Copies each change on the check-out picker into CustomDateDialog's outYear, outMonth and outDay
 * for the night count. The 0-based picker month is shifted by one, so month 0 is stored as 1.
 */
package com.braratia.mobile.ui.dialogs;

import android.widget.DatePicker;

class CheckOutChangedListener implements DatePicker.OnDateChangedListener {
	final CustomDateDialog dialog;
	
	CheckOutChangedListener(CustomDateDialog d) {
		dialog = d;
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		dialog.outYear = year;// 设置datePicker选择时间的改变事件
        dialog.outMonth = monthOfYear + 1;
        dialog.outDay = dayOfMonth;
	}
}
