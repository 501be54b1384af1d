/*
 * Lets a signed-in user rate a product and write a review, then posts both to the comment
 * endpoint. onCreate fills the header from the intent extras (name, price, image link, product
 * id). onResume takes the user id from the shared login data. The submit button builds the form
 * and hands it to HttpRequestQueue, and the reply comes back through handler with
 * COMMIT_REQUEST_CODE.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.ViewImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ProductCommentActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Request code sent with the post so the reply passed to handler can be matched to this
	 * submission.
	 */
	static final int COMMIT_REQUEST_CODE = 1;
	Button backButton;
	Button submitButton;
	TextView titleView;
	ImageView productImage;
	TextView nameView;
	TextView priceView;
	TextView ratingTextView;
	RatingBar ratingBar;
	EditText commentInput;
	String userId;
	String productName;
	String currentPrice;
	String imageUrl;
	String productId;
	ProgressDialogFragment progressDialog;
	private ViewImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productcomment);
		// Without login data a toast is shown and the login screen is started, but the setup below
		// still runs, so this screen stays in the back stack behind the login screen.
		if(DZMRApplication.userInfo==null){
			Toast.makeText(ProductCommentActivity.this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(ProductCommentActivity.this, LoginActivity.class));
		}
		productName=getIntent().getStringExtra("ProductName");
		currentPrice=getIntent().getStringExtra("currentPrice");
		imageUrl=getIntent().getStringExtra("url");
		productId=getIntent().getStringExtra("ProductId");
		imageLoader=new ViewImageLoader(this);
		backButton = (Button) findViewById(R.id.barback2);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.barOk2);
		submitButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle2_tv);
		titleView.setText("商品评价");
		submitButton.setText("提交");
		productImage=(ImageView) findViewById(R.id.img_productcomment);
		nameView=(TextView) findViewById(R.id.tv_name_productcomment);
		nameView.setText(productName);
		priceView=(TextView) findViewById(R.id.tv_price_productcomment);
		priceView.setText(currentPrice);
		ratingTextView = (TextView) findViewById(R.id.tv_ratebar_productcomment);
		ratingBar = (RatingBar)findViewById(R.id.ratebar_productcomment);
		commentInput = (EditText) findViewById(R.id.et_content_productcomment);
		// Shows the bar's starting value followed by the 分 suffix; later changes go to the
		// registered ProductCommentRatingListener.
		ratingTextView.setText(ratingBar.getRating()+"分");
		ratingBar.setOnRatingBarChangeListener(new ProductCommentRatingListener(this));
		// An empty or missing image link clears the image instead of loading it.
		if (imageUrl != null && !imageUrl.equals("")) {
			imageLoader.loadImageUrl(productImage, imageUrl);
		} else {
			productImage.setImageDrawable(null);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Read here rather than in onCreate, so coming back from the login screen picks up a uid
		// stored meanwhile. If login data is absent or has no uid, userId keeps its old value,
		// null at first, and is posted that way.
		if(DZMRApplication.userInfo!=null){
			try {
				userId=DZMRApplication.userInfo.getString("uid");
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
	}

	/**
	 * String.format is given no arguments, so no values are inserted into ADD_COMMENT_URL.
	 */
	private String getCommentUrl() {
		return String.format(AppConfig.ADD_COMMENT_URL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback2:
			finish();
			break;
		case R.id.barOk2:
			String remark = commentInput.getText().toString()
					.trim();
			// Float text has a decimal point, so cutting at it keeps the whole stars. For example,
			// 3.5 becomes "3.5" and then "3", and 4.0 becomes "4.0" and then "4".
			String rating = ratingBar.getRating() + "";
			String stars = rating.substring(0,
					rating.indexOf("."));// 评分星数
			// The text was trimmed above, so a comment of only spaces counts as empty and nothing
			// is sent.
			if (remark == null || remark.equals("")) {
				Toast.makeText(ProductCommentActivity.this, "请输入评论内容！",
						Toast.LENGTH_LONG).show();
			} else {
				progressDialog=ProgressDialogFragment.newInstance(null, "正在提交...", true);
				progressDialog.show(this.getSupportFragmentManager()
						,"commiting");
				// Type is fixed at 2 and commentType carries the whole-star count. This method
				// does not dismiss the progress dialog it has just shown.
				Map<String, String> postValues = new HashMap<String, String>();
				postValues.put("UserId", userId);
				postValues.put("shopOrproductId", productId);
				postValues.put("CommentContent", remark);
				postValues.put("Type", "2");
				postValues.put("commentType", stars);
				HttpRequestQueue.post(getCommentUrl(), postValues,
						handler, COMMIT_REQUEST_CODE);
			}
			break;
		}
	}
	
	/**
	 * Built while the activity object is constructed, on the thread that creates it; replies
	 * posted with COMMIT_REQUEST_CODE are passed to ProductCommentHandler.
	 */
	private Handler handler=new Handler(new ProductCommentHandler(this));
}
