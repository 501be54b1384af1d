/*
 * Copies each change on the check-in picker into CustomDateDialog's inYear, inMonth and inDay,
 * which DateConfirmClickListener later reads to count the nights. The picker's 0 to 11 month is
 * stored as 1 to 12.
 */
package com.braratia.mobile.ui.dialogs;

import android.widget.DatePicker;

class CheckInChangedListener implements DatePicker.OnDateChangedListener {
	final CustomDateDialog dialog;
	
	CheckInChangedListener(CustomDateDialog d) {
		dialog = d;
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		dialog.inYear = year;
        dialog.inMonth = monthOfYear + 1;
        dialog.inDay = dayOfMonth;
	}
}
