/*
 * Cancel button handler. It dismisses the shared CustomDateDialog instance without reading the
 * pickers, so the caller's views keep their old text.
 */
package com.braratia.mobile.ui.dialogs;

import android.view.View;

class DateCancelClickListener implements View.OnClickListener {
	final CustomDateDialog dialog;
	
	DateCancelClickListener(CustomDateDialog d) {
		dialog = d;
	}
	
  @Override
  public void onClick(View v) {
    // 取消事件
    CustomDateDialog.instance.dismissDialog();
  }
}
