/*
 * Keeps ChongZhiActivity.payType in step with the payment radio group: 1 when weixinButton is
 * checked, 2 when alipayButton is, and unchanged for any other id.
 */
package com.braratia.mobile.ui.activitys;

import android.widget.RadioGroup;

class PaymentTypeListener implements RadioGroup.OnCheckedChangeListener
{
	final ChongZhiActivity activity;
	PaymentTypeListener(ChongZhiActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		if (activity.weixinButton.getId() == checkedId)
		{
			activity.payType = 1;
		}
		if (activity.alipayButton.getId() == checkedId)
		{
			activity.payType = 2;
		}

	}
}
