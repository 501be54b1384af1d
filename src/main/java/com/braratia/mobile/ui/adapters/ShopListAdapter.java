/*
 * Binds shop rows from a cursor whose "value" column holds one shop as a JSON string. newView
 * inflates a row once and keeps its child views in a holder tag. bindView parses the JSON and
 * fills the image, name, address with distance, discount, rating and average spend. It then tags
 * the view with the shop id under R.id.idtag for click handling. Any exception while binding is
 * logged, and the fields not yet reached keep what the recycled view last showed.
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
import com.braratia.mobile.utils.ArithmeticUtil;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONObject;

public class ShopListAdapter extends CursorAdapter {

	ViewImageLoader imageLoader;
	Context context;
	View listView;

	public ShopListAdapter(Context context, Cursor cursor, ViewImageLoader imageLoader, View listView) {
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
			String imgUrl = json.getString("AuthentPic");
			// Clearing the image for an empty URL keeps a recycled row from showing another shop's
			// picture.
			if (imgUrl == null || imgUrl.equals("")) {
				holder.image.setImageDrawable(null);
			} else {
				imageLoader.loadImageForItem(listView, cursor.getPosition(), holder.image, imgUrl);
			}
			// 店名
			String name = json.getString("ShopName");
			holder.name.setText(name);

			// 地址
			String address = json.getString("ShopAddress");
			String distance = json.getString("Distance");
			// formatDistance returns "" for an empty Distance, so then only the address is shown.
			String formatDistance = formatDistance(distance);
			if (formatDistance == null || formatDistance.equals("")) {
				holder.location.setText("地址：" + address);
			} else {
				// A non-empty distance is appended after a tab and a ">" sign.
				holder.location.setText("地址：" + address + "\t>" + formatDistance);
			}

			// 折扣
			String discount = json.getString("ShopDiscount");
			if (discount == null || discount.equals("")) {
				// An empty discount blanks the field so a recycled row does not keep another
				// shop's discount.
				holder.discount.setText("");
			} else {
				String formatDiscount = formatDiscount(discount);
				holder.discount.setText(formatDiscount + "折");
			}

			// 评分
			String rate = json.getString("Praise");
			if (rate != null && rate.equals("")) {
				rate = "0";
			}
			// An empty Praise is taken as 0; a non-numeric value throws here and skips the money
			// and id steps below.
			holder.rating.setProgress(Integer.parseInt(rate));

			// 人均消费
			String money = json.getString("averageAmount");
			if (money == null || money.equals("")) {
				holder.money.setText("");
			} else {
				holder.money.setText("￥  " + money + "/人");
			}

			// The tag holds the raw JSON value, number or string, so readers must call toString on
			// it.
			view.setTag(R.id.idtag, json.get("ShopId"));
		} catch (Exception e) {
			// The id tag is set last, so any earlier failure leaves the view's previous id tag in
			// place.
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
		// Inflated without a parent; the list supplies the layout params when it adds the row.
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
		// A three-character value such as "0.5" is padded to "0.50" so that a second digit after
		// the point exists.
		if (disccount.length() == 3) {
			disccount = disccount + "0";
		}
		// head1 is the first digit after the point and head2 the second: "0.55" gives 5 and 5 and
		// shows "5.5", while "0.80" shows "8". At least two digits must follow the point or
		// substring throws.
		String head1 = disccount.substring(disccount.indexOf(".") + 1, disccount.indexOf(".") + 2);
		String head2 = disccount.substring(disccount.indexOf(".") + 2, disccount.indexOf(".") + 3);
		if(!head2.equals("0")){
			return head1 + "." + head2;
		}
		return head1;
	}

	/**
	 * 格式化为 m km 形式
	 */
	private String formatDistance(String distance) {
		if (distance != null && !distance.equals("")) {
			// A non-numeric Distance throws NumberFormatException, which bindView's catch logs.
			double distan = Double.parseDouble(distance);
			double formatDis = distan / 1000;
			// Only a distance that parses to exactly 0 takes this branch and is shown in metres.
			// Any other value is divided by 1000 through ArithmeticUtil.divideWithScale with scale
			// 2 and gets a km suffix.
			if (formatDis == 0) {
				return distance + "m";
			} else {
				return ArithmeticUtil.divideWithScale(Double.parseDouble(distance), 1000, 2) + "km";
			}
		} else {
			return "";
		}
		
	}

}
