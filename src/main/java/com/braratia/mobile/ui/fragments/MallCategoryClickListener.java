/*
 * Click listener for the four category buttons on the mall page: the clicked position chooses
 * which list screen opens and which display name and CategoryType id it receives. Positions 0 to 2
 * open ShopListActivity, position 3 opens AutoServiceListActivity, and any other position does
 * nothing, so the button order in the grid must match these cases.
 */
package com.braratia.mobile.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.braratia.mobile.ui.activitys.AutoServiceListActivity;
import com.braratia.mobile.ui.activitys.ShopListActivity;

/**
 * 商城页面分组按钮点击事件。
 * <p/>
 * <pre>
 * 按不同类型，响应不同类型商品列表页面的请求。
 * </pre>
 * 
 */
class MallCategoryClickListener implements AdapterView.OnItemClickListener {

	final ViewPagerMainMallFragment fragment;

	MallCategoryClickListener(ViewPagerMainMallFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		switch (index) {
		case 0:
			Intent intent_mdian = new Intent(fragment.getActivity(),
					ShopListActivity.class);
			intent_mdian.putExtra("name", "美食店铺");
			// Each case passes the display name under "name" and the category id under
			// "CategoryType", so both keys must stay the same across all four cases.
			intent_mdian.putExtra("CategoryType",
					"570AFEAB-040F-F9B1-B432-6A9082CECFC4");
			fragment.startActivity(intent_mdian);
			break;
		case 1:
			Intent intent_jdiian = new Intent(fragment.getActivity(),
					ShopListActivity.class);
			intent_jdiian.putExtra("name", "酒店");
			intent_jdiian.putExtra("CategoryType", "39BC3E2A-4403-AB78-536E-4E7D7FA0D182");
			fragment.startActivity(intent_jdiian);
			break;
		case 2:
			Intent intent_xxlediao = new Intent(fragment.getActivity(),
					ShopListActivity.class);
			intent_xxlediao.putExtra("name", "休闲娱乐");
			intent_xxlediao.putExtra("CategoryType",
					"93D7DFE1-6479-DF45-D828-3D6858ADA5AC");
			fragment.startActivity(intent_xxlediao);
			break;
		case 3:
			Intent intent_qicfuwu = new Intent(fragment.getActivity(),
					AutoServiceListActivity.class);
			intent_qicfuwu.putExtra("name", "汽车服务");
			// This CategoryType value is the same literal that the product item listeners compare
			// a row's category tag against.
			intent_qicfuwu.putExtra("CategoryType",
					"92E559F6-792B-EF60-7528-BEE63FD0130A");
			fragment.startActivity(intent_qicfuwu);
			break;
		default:
			break;
		}

	}
}
