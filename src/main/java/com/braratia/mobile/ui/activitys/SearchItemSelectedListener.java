/*
 * Records the spinner choice on the search screen as a one-based search type and shrinks the
 * selected item's text.
 */
package com.braratia.mobile.ui.activitys;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SearchItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SearchActivity activity;

    SearchItemSelectedListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View view, int position,
                               long arg3) {
        // Positions are zero-based, so the first entry (position 0) gives searchType 1 and
        // position 2 gives 3.
        activity.searchType = position + 1;
        ((TextView) view).setTextSize(14.0f);

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
