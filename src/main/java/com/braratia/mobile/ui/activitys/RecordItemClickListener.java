/*
 * Routes taps in RecordActivity's list by position to the integral, consumption and evaluation
 * record screens (rows 0, 1 and 2); other positions are ignored. The cases are tied to row order,
 * so the list and this switch must change together.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {

    final RecordActivity recordActivity;

    RecordItemClickListener(RecordActivity activity) {
        this.recordActivity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long viewId) {
        switch (position) {
            case 0:
                recordActivity.startActivity(new Intent(recordActivity,
                        IntegralRecordActivity.class));
                break;
            case 1:
                recordActivity.startActivity(new Intent(recordActivity,
                        ConsumptionRecordActivity.class));
                break;
            case 2:
                recordActivity.startActivity(new Intent(recordActivity,
                        EvaluationRecordActivity.class));
                break;
        }

    }
}
