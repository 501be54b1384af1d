/*
 * Stores the checked sex on the activity's selectedSex as "男" or "女". A checked id that matches
 * neither button leaves the previous value unchanged.
 */
package com.braratia.mobile.ui.activitys;

import android.widget.RadioGroup;

class ChangeSexCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final ChangeSexActivity activity;
	
	ChangeSexCheckedListener(ChangeSexActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (activity.maleButton.getId() == checkedId)
			activity.selectedSex = "男";
		if (activity.femaleButton.getId() == checkedId)
			activity.selectedSex = "女";
	}

}
