package com.braratia.mobile.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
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
 * 香车专区
 */
public class AutoserviceListAdapter extends CursorAdapter {

	Context context;
	ViewImageLoader imageLoader;
	View parentView;

	public AutoserviceListAdapter(Context context, Cursor c, ViewImageLoader imageLoader, View parentView) {
		super(context, c);
		this.imageLoader = imageLoader;
		this.context = context;
		this.parentView = parentView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		AutoserviceViewHolder viewHolder = (AutoserviceViewHolder) view.getTag();
		String itemStr = cursor.getString(cursor.getColumnIndex("value"));
		try {
			JSONObject object = CommonUtils.parseJsonObject(itemStr);
			String imgUrl = object.getString("OrgThumbnail");
			if (imgUrl != null && !imgUrl.equals("")) {
				imageLoader.loadImageForItem(parentView, cursor.getPosition(), viewHolder.productImage, imgUrl);
			} else {
				viewHolder.productImage.setImageDrawable(null);
			}
			String name = object.getString("ProductName");
			viewHolder.productName.setText(name);

			String praise = object.getString("Praise");
			if (praise == null || praise.equals(""))
				praise = "0";
			viewHolder.praiseCount.setText(praise);
			String collection = object.getString("CollecTioncount");
			if (collection == null || collection.equals(""))
				collection = "0";
			viewHolder.collectionCount.setText(collection);
			String comment = object.getString("Commentcount");
			if (comment == null || comment.equals(""))
				comment = "0";
			viewHolder.commentCount.setText(comment);
			String sold = object.getString("SaleNum");
			if (sold == null || sold.equals(""))
				sold = "0";
			viewHolder.soldCount.setText(sold + "人已购买");
			String xPrice = object.getString("ProductXPrice");// 折扣率
			if (xPrice != null && !xPrice.equals("")) {
				float discountRate = Float.parseFloat(xPrice);
				viewHolder.currentPrice.setText((discountRate * 10) + "");
				viewHolder.originalPrice.setText("折");
			} else {
				String currentPrice = object.getString("ProductSPrice");
				if (currentPrice == null || currentPrice.equals(""))
					currentPrice = "";
				viewHolder.currentPrice.setText("现价：" + currentPrice);
				String originalPrice = object.getString("ProductMarketPrice");
				if (originalPrice == null || originalPrice.equals(""))
					originalPrice = "";
				viewHolder.originalPrice.setText("原价：" + originalPrice);
				viewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			String productId = object.getString("ProductId");
			view.setTag(R.id.idtag, productId);
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.item_list_product_list, null);
		AutoserviceViewHolder productViewHolder = new AutoserviceViewHolder();
		productViewHolder.productImage = (ImageView) contentView.findViewById(R.id.iv_item_list_productlist);
		productViewHolder.productName = (TextView) contentView.findViewById(R.id.tv_name_item_list_productlist);
		productViewHolder.originalPrice = (TextView) contentView.findViewById(R.id.tv_originalprice_item_list_productlist);
		productViewHolder.currentPrice = (TextView) contentView.findViewById(R.id.tv_currentprice_item_list_productlist);
		productViewHolder.praiseCount = (TextView) contentView.findViewById(R.id.tv_dianzan_item_list_productlist);
		productViewHolder.collectionCount = (TextView) contentView.findViewById(R.id.tv_collection_item_list_productlist);
		productViewHolder.commentCount = (TextView) contentView.findViewById(R.id.tv_comment_item_list_productlist);
		productViewHolder.scoreView = (TextView) contentView.findViewById(R.id.tv_score_item_list_productlist);
		productViewHolder.soldCount = (TextView) contentView.findViewById(R.id.tv_soldNum_item_list_productlist);
		contentView.setTag(productViewHolder);
		return contentView;
	}

	static class AutoserviceViewHolder {
		ImageView productImage;// 商品图片
		TextView productName;// 商品名称
		TextView originalPrice;// 原始价格
		TextView currentPrice;// 现在价格
		TextView praiseCount;
		TextView collectionCount;
		TextView commentCount;
		TextView scoreView;
		TextView soldCount;
	}
}
