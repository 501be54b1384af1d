/*
 * Opens the product detail screen when a row of the auto-service list is tapped. It passes the
 * row's id tag as the "id" extra.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.braratia.mobile.R;

class AutoServiceItemClickListener implements AdapterView.OnItemClickListener {

	final AutoServiceListActivity activity;
	
	
	AutoServiceItemClickListener(AutoServiceListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Intent intent = new Intent(activity,ProductDetailActivity.class);
		// The id is read from the tag stored on the row view under R.id.idtag, not from the
		// position or id arguments.
		String idTag = view.getTag(R.id.idtag).toString();

        if (idTag != null && !idTag.equals("")) {
                intent.putExtra("id", idTag);
        }
		
        activity.startActivity(intent);
	}

}
