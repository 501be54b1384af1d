/*
 * Handles a row click in a list shown inside the fragment's dialog by passing that row's text to
 * the fragment's selection listener.
 */
package com.braratia.mobile.ui.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braratia.mobile.R;

class TuijianItemClickListener implements AdapterView.OnItemClickListener {

    private final Dialog dialog;
    final TuijianDialogFragment fragment;

    TuijianItemClickListener(TuijianDialogFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set the click does nothing and the dialog stays open; otherwise the
        // dialog closes after the callback.
        if (fragment.listener != null) {
            TextView txt = (TextView) view.findViewById(R.id.tv_item_lv_tj);
            fragment.listener.onItemSelected(txt.getText().toString());
            dialog.dismiss();
        }
    }
}
