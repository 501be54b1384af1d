/*
 * Binds shop search results from a cursor whose "value" column holds one shop as JSON, using the
 * same row layout and holder shape as ShopListAdapter but different JSON keys. newView builds the
 * holder once per row view. bindView fills the picture, name, address, discount, rating and
 * average spend, and finally tags the view with shopId under R.id.idtag. No distance is shown, and
 * an empty spend shows as 0.00. Any exception is logged and stops binding at the failing field.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.braratia.mobile.R;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONObject;

public class ShopSearchResultListAdapter extends CursorAdapter {

	ViewImageLoader imageLoader;
	Context context;
	View listView;

	public ShopSearchResultListAdapter(Context context, Cursor cursor, ViewImageLoader imageLoader, View listView) {
		super(context, cursor);
		this.imageLoader = imageLoader;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ShopViewHolder holder = (ShopViewHolder) view.getTag();

		String shopsJson = cursor.getString(cursor.getColumnIndex("value"));
		JSONObject json;
		try {
			json = CommonUtils.parseJsonObject(shopsJson);

			// 图片
			String imgUrl = json.getString("shopImg");
			if (imgUrl == null || imgUrl.equals("")) {
				// Clears a recycled row's image when this shop has no picture URL.
				holder.image.setImageDrawable(null);
			} else {
				imageLoader.loadImageForItem(listView, cursor.getPosition(), holder.image, imgUrl);
			}
			// 店名
			String name = json.getString("shopName");
			holder.name.setText(name);

			// 地址
			String address = json.getString("shopAddress");
			// The address prefix is shown even when the address is empty.
			holder.location.setText("地址：" + address);

			// 折扣
			String discount = json.getString("shopDiscount");
			if (discount == null || discount.equals("")) {
				// An empty discount blanks the field so a recycled row does not keep another
				// shop's value.
				holder.discount.setText("");
			} else {
				String formatDiscount = formatDiscount(discount);
				holder.discount.setText(formatDiscount + "折");
			}

			// 评分
			String rate = json.getString("shopThumbup");
			// An empty shopThumbup counts as 0, so the money and id steps below still run.
			if (rate == null || rate.equals(""))
				rate = "0";
			// A non-numeric rating throws here, so the spend and id steps below are skipped.
			holder.rating.setProgress(Integer.parseInt(rate));

			// 人均消费
			String money = json.getString("avgConsume");
			if(money == null || money.equals("")){
				// An empty avgConsume is displayed as zero spend rather than left blank.
				holder.money.setText("￥   0.00" + "/人");
			}else{
				holder.money.setText("￥  " + money + "/人");
			}
			
			// Set last, so this tag only changes when every earlier field bound without an
			// exception.
			view.setTag(R.id.idtag, json.get("shopId"));
		} catch (Exception e) {
			// org.json's getString throws JSONException for an absent key, which lands here.
			DebugLog.error(e.toString());
		}
	}

	private static class ShopViewHolder {
		ImageView image;
		TextView name;
		TextView money;
		TextView discount;
		RatingBar rating;
		TextView location;
	}

	// 创建一个新视图，在getView需要一个新的视图调用时调用 
	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_list_shop, null);

		final ShopViewHolder holder = new ShopViewHolder();
		holder.image = (ImageView) view.findViewById(R.id.img_item_shoplist);
		holder.name = (TextView) view.findViewById(R.id.name_item_shoplist);
		holder.money = (TextView) view.findViewById(R.id.money_item_shoplist);
		holder.discount = (TextView) view.findViewById(R.id.dazhe_item_shoplist);
		holder.rating = (RatingBar) view.findViewById(R.id.rate_item_shoplist);
		holder.location = (TextView) view.findViewById(R.id.location_item_shoplist);
		view.setTag(holder);
		return view;
	}

	/**
	 * 格式化折扣 取小数点后两位作为折数显示
	 * 如 0.55 转为 5.5，0.5 转为 5
	 */
	private String formatDiscount(String disccount) {
		// "0.5" becomes "0.50", which gives the digits 5 and 0 and the result "5"; "0.55" gives
		// "5.5".
		if (disccount.length() == 3) {
			disccount = disccount + "0";
		}
		String head1 = disccount.substring(disccount.indexOf(".") + 1, disccount.indexOf(".") + 2);
		String head2 = disccount.substring(disccount.indexOf(".") + 2, disccount.indexOf(".") + 3);
		if(!head2.equals("0")){
			return head1 + "." + head2;
		}
		return head1;
	}
}
