/*
 * Handler for the close button in the title bar. It dismisses the shared CustomDateDialog instance
 * and leaves the caller's views untouched.
 */
package com.braratia.mobile.ui.dialogs;

import android.view.View;

class DateCloseClickListener implements View.OnClickListener {
	final CustomDateDialog dialog;
	
  DateCloseClickListener(CustomDateDialog d) {
    dialog = d;
  }

  @Override
  public void onClick(View v) {
    // 关闭事件
    CustomDateDialog.instance.dismissDialog();
  }
}
