/*
 * Checks the picked stay when the confirm button is pressed and, if it is valid, writes the
 * summary and closes the dialog.
 */
package com.braratia.mobile.ui.dialogs;

import android.view.View;
import android.widget.Toast;

class DateConfirmClickListener implements View.OnClickListener {
	final CustomDateDialog dialog;
	
	DateConfirmClickListener(CustomDateDialog d) {
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		// 确定事件
    dialog.readPickers();

    // 拼接离店与入住日期
    String outDate = dialog.outYear + "-" + dialog.outMonth + "-" + dialog.outDay;
    String inDate = dialog.inYear + "-" + dialog.inMonth + "-" + dialog.inDay;

    dialog.nights = dialog.daysBetween(outDate, inDate);

    // More than MAX_DAYS nights, zero nights, or check-out before check-in each shows a toast and
    // keeps the dialog open. For example, check-in on day 5 and check-out on day 13 of one month
    // gives 8 nights and is refused.
    if (dialog.nights > CustomDateDialog.MAX_DAYS) {
      Toast.makeText(CustomDateDialog.context,
          "最大预定入住" + CustomDateDialog.MAX_DAYS + "天", Toast.LENGTH_SHORT).show();
    } else if (dialog.nights == 0) {
      Toast.makeText(CustomDateDialog.context, "请选择正确的天数!", Toast.LENGTH_SHORT)
          .show();
    } else if (dialog.nights < 0) {
      Toast.makeText(CustomDateDialog.context, "请选择正确的天数!", Toast.LENGTH_SHORT)
          .show();
    } else {
      // The summary is written only after validation passes, and the shared instance is dismissed
      // after that.
      dialog.updateSummary();

      CustomDateDialog.instance.dismissDialog();
    }
	}
}
