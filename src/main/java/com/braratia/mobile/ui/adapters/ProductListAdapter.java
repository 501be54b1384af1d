/*
 * Binds category product rows: each cursor row's "value" column holds JSON whose fields fill an
 * item with thumbnail, name, praise, collection, comment and sales counts, a score and a price.
 * newView inflates the layout and stores a holder of its child views as the row's plain tag;
 * bindView reads that holder, parses the JSON and writes each field, showing "0" for empty counts.
 * The product id and upper-cased category id are then put on the row under keyed tags for tap
 * handling.
 */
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
 * 分类商品列表适配器
 * 
 */
public class ProductListAdapter extends CursorAdapter {

	/**
	 * Child views cached by newView so bindView can rewrite a recycled row without looking them up
	 * again.
	 */
	static class ProductViewHolder {
		ImageView picture;
		TextView name;
		TextView originalPrice;
		TextView currentPrice;
		TextView praiseCount;
		TextView collectionCount;
		TextView commentCount;
		TextView score;
		TextView soldNum;
	}

	ViewImageLoader imageLoader;

	Context context;

	/**
	 * List hosting the rows; the image loader receives it along with the row position and target
	 * view.
	 */
	View listView;

	public ProductListAdapter(Context context, Cursor c,
			ViewImageLoader imageLoader, View listView) {
		super(context, c);
		this.imageLoader = imageLoader;
		this.context = context;
		this.listView = listView;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Holds only for views made by newView, which set this holder as the plain tag.
		ProductViewHolder holder = (ProductViewHolder) view.getTag();

		String str = cursor.getString(cursor
				.getColumnIndex("value"));
		JSONObject obj;
		// Any exception, such as getString throwing on a missing key, is logged; fields after the
		// failing step keep whatever a previous binding wrote into this reused row.
		try {
			obj = CommonUtils.parseJsonObject(str);
			String imgUrl =  obj.getString("OrgThumbnail");
			if (imgUrl != null && !imgUrl.equals("")) {
				imageLoader.loadImageForItem(listView, cursor.getPosition(),
						holder.picture, imgUrl);
			} else {
				// Clearing the picture stops a reused row from showing another product's
				// thumbnail.
				holder.picture.setImageBitmap(null);
			}
			holder.name.setText(obj.getString("ProductName"));
			String tempPraiseCount = obj.getString("Praise");
			// An empty count is shown as "0", so a Praise of "" displays "0"; the next four values
			// use the same default.
			if (tempPraiseCount == null || tempPraiseCount.equals("")) {
				tempPraiseCount = "0";
			}
			holder.praiseCount.setText(tempPraiseCount);
			
			String tempCollectionCount = obj.getString("CollecTioncount");
			if (tempCollectionCount == null || tempCollectionCount.equals("")) {
				tempCollectionCount = "0";
			}
			holder.collectionCount.setText(tempCollectionCount);
			
			String tempCommentCount = obj.getString("Commentcount");
			if (tempCommentCount == null || tempCommentCount.equals("")) {
				tempCommentCount = "0";
			}
			holder.commentCount.setText(tempCommentCount);
			
			String tempSoldNum = obj.getString("SaleNum");
			if (tempSoldNum == null || tempSoldNum.equals("")) {
				tempSoldNum = "0";
			}
			// A SaleNum of "12" is shown as "12人已购买".
			holder.soldNum.setText(tempSoldNum + "人已购买");
			
			String score = obj.getString("CommentType");
			if (score == null || score.equals("")) {
				score = "0";
			}
			// The CommentType value plus a "分" suffix, so "" becomes "0分".
			holder.score.setText(score + "分");
			
			String xPrice = obj.getString("ProductXPrice");

			// Two price modes. With ProductXPrice present, its value, passed through
			// CommonUtils.formatOneDecimal, goes in the current-price view and the original-price
			// view only shows "折" without strike-through. Otherwise the sale and market prices are
			// shown with labels and the market price struck through.
			if (xPrice != null && !xPrice.equals("")) {
				holder.currentPrice.setText(CommonUtils.formatOneDecimal(xPrice));
				holder.originalPrice.setText("折");
				// setFlags replaces the paint's whole flag set rather than adding to it, so 0
				// removes a strike-through this reused row may carry from the other branch.
				holder.originalPrice.getPaint().setFlags(0);
			} else {
				String tempCurrentPrice = obj.getString("ProductSPrice");
				if (tempCurrentPrice == null || tempCurrentPrice.equals("")) {
					// A missing sale price leaves just the label, so the view reads "现价：".
					tempCurrentPrice = "";
				}
				holder.currentPrice.setText("现价：" + tempCurrentPrice);

				String tempPrice = obj.getString("ProductMarketPrice");

				if (tempPrice == null || tempPrice.equals("")) {
					tempPrice = "";
				}
				holder.originalPrice.setText("原价：" + tempPrice);
				// Sets strike-through as the only flag, so the line shows whatever branch last
				// drew this view.
				holder.originalPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			}

			// store the product id and category as view tags
			view.setTag(R.id.idtag, obj.getString("ProductId"));
			// toUpperCase uses the device's default locale, which is why the DefaultLocale lint
			// warning is suppressed; if categoryId is missing, getString throws after the id tag
			// above has already been stored.
			view.setTag(R.id.idType, obj.getString("categoryId").toUpperCase());
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}

	}

	@Override
	@SuppressLint("InflateParams")
	public View newView(Context context, Cursor arg1, ViewGroup arg2) {
		// Inflated without a parent, so the root element's layout params from the item layout are
		// not applied here.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_list_product_list, null);

		ProductViewHolder holder = new ProductViewHolder();
		holder.picture = (ImageView) view
				.findViewById(R.id.iv_item_list_productlist);
		holder.name = (TextView) view
				.findViewById(R.id.tv_name_item_list_productlist);
		holder.originalPrice = (TextView) view
				.findViewById(R.id.tv_originalprice_item_list_productlist);
		holder.currentPrice = (TextView) view
				.findViewById(R.id.tv_currentprice_item_list_productlist);
		holder.praiseCount = (TextView) view
				.findViewById(R.id.tv_dianzan_item_list_productlist);
		holder.collectionCount = (TextView) view
				.findViewById(R.id.tv_collection_item_list_productlist);
		holder.commentCount = (TextView) view
				.findViewById(R.id.tv_comment_item_list_productlist);
		holder.score = (TextView) view
				.findViewById(R.id.tv_score_item_list_productlist);
		holder.soldNum = (TextView) view
				.findViewById(R.id.tv_soldNum_item_list_productlist);
		view.setTag(holder);
		return view;
	}

}
