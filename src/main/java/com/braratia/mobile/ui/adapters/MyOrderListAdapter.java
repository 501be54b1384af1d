/*
 * Shows one order per cursor row, filling an item layout with product name, quantity, total money
 * and payment state parsed from the JSON text in the row's "value" column. newView inflates the
 * layout and keeps its child views in a holder stored as the row's plain tag. bindView reads that
 * holder back whenever the row is shown for a cursor position, then puts the order id and state on
 * the row under keyed tags for code that handles taps on it.
 */
package com.braratia.mobile.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.mobile.R;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONObject;

/**
 * 我的订单列表适配器
 * 
 */
public class MyOrderListAdapter extends CursorAdapter {
	
	/**
	 * Child views found once in newView, so bindView does not repeat findViewById each time a row
	 * is reused.
	 */
	private static class OrderViewHolder {
		ImageView picture;
		TextView name;
		TextView totalPrice;
		TextView num;
		TextView state;
		TextView paymentButton;
	}
	
	ViewImageLoader imageLoader;
	
	Context context;
	
	/**
	 * List hosting these rows; passed to the image loader together with the row's cursor position.
	 */
	View listView;

	public MyOrderListAdapter(Context context, Cursor c, ViewImageLoader imageLoader, View listView) {
		super(context, c);
		this.imageLoader = imageLoader;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Only valid for views built by newView, whose plain tag is this holder.
		OrderViewHolder holder = (OrderViewHolder) view.getTag();

		String value = cursor.getString(cursor
				.getColumnIndex("value"));
		JSONObject obj;
		// Any failure in this block, such as getString throwing on a missing key, is logged, and
		// the views not yet written keep what an earlier binding left.
		try {
			obj = CommonUtils.parseJsonObject(value);
			holder.name.setText(obj.getString("productName"));
			holder.num.setText("数量：" + obj.getString("productNum"));
			holder.totalPrice.setText("总价： " + obj.getString("orderTotalMoney") + "元");
			String orderState = obj.getString("orderState");
			
			// Only the exact text "0" counts as unpaid, giving the unpaid label and a pay button;
			// any other state, even an empty one, gives the paid label and a review button.
			if (orderState.equals("0")) {
				holder.state.setText("未付款");
				holder.paymentButton.setText("付款");
			} else {
				holder.state.setText("已付款");
				holder.paymentButton.setText("评价");
			}

			String imgUrl = obj.getString("productImg");
			if (imgUrl != null && !imgUrl.equals("")) {
				imageLoader.loadImageForItem(listView, cursor.getPosition(), holder.picture, imgUrl);
			} else {
				// Cleared so a reused row does not keep showing the previous order's picture.
				holder.picture.setImageBitmap(null);
			}
			
			// store the order id and order state as view tags
			view.setTag(R.id.idtag, obj.getString("orderId"));
			// Keyed tags are stored apart from the plain tag, so these two calls do not replace
			// the holder set in newView.
			view.setTag(R.id.idType, orderState);
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}

	}

	@Override
	@SuppressLint("InflateParams")
	public View newView(Context context, Cursor arg1, ViewGroup arg2) {
		// Inflated with no parent, so the layout params on the item layout's root element are not
		// applied here.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_list_order, null);

		OrderViewHolder holder = new OrderViewHolder();
		holder.picture = (ImageView) view.findViewById(R.id.iv_pic_item_list_order);
		holder.name = (TextView) view.findViewById(R.id.tv_name_item_list_order);
		holder.totalPrice = (TextView) view.findViewById(R.id.tv_totalPrice_item_list_order);
		holder.num = (TextView) view.findViewById(R.id.tv_num_item_list_order);
		holder.state = (TextView) view.findViewById(R.id.tv_state_item_list_order);
		holder.paymentButton=(TextView) view.findViewById(R.id.btn_payment_item_list_order);
		view.setTag(holder);
		return view;
	}

}
