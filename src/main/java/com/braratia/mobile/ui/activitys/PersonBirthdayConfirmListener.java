/*
 * Positive button of the birthday picker dialog: it turns the chosen date into a string and asks
 * PersonDetailActivity to save it as the Birthday field, showing a progress dialog meanwhile. It
 * reaches the activity through the PersonDetailItemClickListener that built the dialog. With no
 * logged-in user (DZMRApplication.userInfo is null) it shows a toast and opens LoginActivity
 * instead.
 */
package com.braratia.mobile.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;

class PersonBirthdayConfirmListener implements
        DialogInterface.OnClickListener {

    final PersonDetailItemClickListener itemClickListener;
    private final DatePicker datePicker;

    PersonBirthdayConfirmListener(PersonDetailItemClickListener itemClickListener, DatePicker datePicker) {
        this.itemClickListener = itemClickListener;
        this.datePicker = datePicker;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (DZMRApplication.userInfo != null) {
            int year = datePicker.getYear();
            // DatePicker months are zero-based, so adding 1 gives the calendar month; parts are
            // not zero-padded, e.g. 7 March 1990 becomes 1990-3-7.
            int month = datePicker.getMonth() + 1;
            int day = datePicker.getDayOfMonth();
            String birthday = new StringBuilder(String.valueOf(year)).append("-").append(month)
                    .append("-").append(day).toString();
            // The dialog is stored in the activity's progressDialog field so that
            // PersonDetailHandler's REQUEST_UPDATE branch can dismiss and clear it.
            itemClickListener.personDetailActivity.progressDialog = ProgressDialogFragment
                    .newInstance(null, "正在提交...", true);
            itemClickListener.personDetailActivity.progressDialog
                    .show(itemClickListener.personDetailActivity.getSupportFragmentManager(), "commiting");
            itemClickListener.personDetailActivity.updateField(itemClickListener.personDetailActivity.userId,
                    "Birthday", birthday);
            dialog.cancel();
        } else {
            Toast.makeText(itemClickListener.personDetailActivity, "您还没有登录！", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(itemClickListener.personDetailActivity, LoginActivity.class);
            itemClickListener.personDetailActivity.startActivity(intent);
        }
    }
}
