/*
 * Shows a list of strings in a centred borderless dialog and hands the chosen string to the host
 * activity. The items come from the constructor and are copied into the arguments, and onAttach
 * stores the activity, listener and inflater. onCreateDialog rebuilds the item list from the
 * arguments, backs a ListView with StringListAdapter and attaches TuijianItemClickListener with
 * the fragment and the new dialog.
 */
package com.braratia.mobile.ui.dialogs;

import android.annotation.SuppressLint;
import android.annotation.NonNull;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TuijianDialogFragment extends DialogFragment {
  public static interface TuijianDialogListener {
    public void onItemSelected(String itemStr);
  }

  TuijianDialogListener listener;
  LayoutInflater inflater;
  ListView listView;
  View contentView;
  Activity activity;
  List<String> items = new ArrayList<String>();

  /**
   * The item list must not be null. The items are also kept in the arguments, which the
   * framework restores when it recreates the fragment through the empty constructor.
   */
  public TuijianDialogFragment(List<String> items) {
    this.items = items;
    Bundle args = new Bundle();
    // Copied into an ArrayList because putStringArrayList accepts only that type.
    args.putStringArrayList("items", new ArrayList<String>(items));
    setArguments(args);
  }

  public TuijianDialogFragment() {
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
    // The host activity must implement TuijianDialogListener. Unlike the other dialog fragments
    // here, a host that does not implement it makes this cast throw ClassCastException.
    this.listener = (TuijianDialogListener) activity;
    this.inflater = activity.getLayoutInflater();
  }

  @SuppressLint({ "NewApi", "InflateParams" })
  @Override
  public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.Dialog_No_Border);      
    if (getArguments() != null)
      items = getArguments().getStringArrayList("items");
    contentView = inflater.inflate(R.layout.item_tuijiandialog, null);
    listView = (ListView) contentView.findViewById(R.id.lv_item_tjd);

    listView.setAdapter(new StringListAdapter(items, inflater));
    listView.setOnItemClickListener(new TuijianItemClickListener(this, dialog));

    // Wrap-content size with centre gravity keeps the list centred in the dialog window.
    ActionBar.LayoutParams params = new ActionBar.LayoutParams(
        ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    
    dialog.addContentView(contentView, params);

    return dialog;
  }
}
