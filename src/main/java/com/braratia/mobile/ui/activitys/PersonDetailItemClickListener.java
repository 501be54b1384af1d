/*
 * Routes taps on PersonDetailActivity's profile list by row position: row 0 opens nickname
 * editing, 1 sex, 6 password, and row 2 a birthday dialog. That dialog is built here with a
 * DatePicker preset from the activity's birthday string, and its buttons are
 * PersonBirthdayConfirmListener and PersonBirthdayCancelListener, which reach the activity through
 * this listener's field. Positions without a case do nothing.
 */
package com.braratia.mobile.ui.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;

import java.util.Calendar;

class PersonDetailItemClickListener implements
        AdapterView.OnItemClickListener {

    /**
     * Read directly by both birthday button listeners, so it cannot become private.
     */
    final PersonDetailActivity personDetailActivity;

    PersonDetailItemClickListener(PersonDetailActivity activity) {
        this.personDetailActivity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                Intent intent = new Intent(personDetailActivity, ChangeNikeNameActivity.class);
                personDetailActivity.startActivity(intent);
                break;
            case 1:
                Intent sexIntent = new Intent(personDetailActivity, ChangeSexActivity.class);
                personDetailActivity.startActivity(sexIntent);
                break;
            case 2:
                // Birthday editing needs a logged-in user; without one a toast says so and
                // LoginActivity opens.
                if (DZMRApplication.userInfo != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(personDetailActivity);
                    LinearLayout layout = (LinearLayout) personDetailActivity.getLayoutInflater()
                            .inflate(R.layout.date_dialog, null);
                    DatePicker datePicker = (DatePicker) layout.findViewById(R.id.date_picker);
                    // Hides the calendar view so only the date spinners are shown.
                    datePicker.setCalendarViewShown(false);
                    String date = personDetailActivity.birthday;
                    if (date != null) {
                        // Expects year-month-day with three numeric parts, e.g. 1990-3-7 presets
                        // year 1990, month index 2 and day 7, since DatePicker months start at 0;
                        // Integer.parseInt throws on a non-numeric part.
                        String[] items = date.split("-");
                        if (items != null && items.length == 3) {
                            datePicker.init(Integer.parseInt(items[0]), Integer.parseInt(items[1]) - 1,
                                    Integer.parseInt(items[2]), null);
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DAY_OF_MONTH), null);
                        }
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH), null);
                    }
                    builder.setView(layout);
                    builder.setTitle("设置生日日期");
                    builder.setPositiveButton("确定", new PersonBirthdayConfirmListener(this, datePicker));
                    builder.setNegativeButton("取消", new PersonBirthdayCancelListener(this));
                    builder.create().show();
                } else {
                    Toast.makeText(personDetailActivity, "您还没有登录！", Toast.LENGTH_LONG).show();
                    Intent loginIntent = new Intent(personDetailActivity, LoginActivity.class);
                    personDetailActivity.startActivity(loginIntent);
                }
                break;
            case 6:
                Intent passwordIntent = new Intent(personDetailActivity, ChangePasswordActivity.class);
                personDetailActivity.startActivity(passwordIntent);
                break;
        }

    }
}
