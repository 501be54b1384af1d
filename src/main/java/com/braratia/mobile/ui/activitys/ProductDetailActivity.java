/*
 * Shows one product's detail, taken as JSON from ResourceCache, and handles the actions on it:
 * share, praise, add to favourites, booking, viewing comments and calling the shop. onResume asks
 * for the detail text, and whichever of onResume or onLoaded gets a reply with code "0" hands its
 * data object to renderDetail. renderDetail fills the views and sets bookable, currentPrice and
 * categoryId for the booking button. Praise and favourite requests are posted through
 * HttpRequestQueue, with replies routed to handler under REQUEST_PRAISE or REQUEST_COLLECT. Each
 * action that needs login reads the uid into userId just before use, or sends the user to the
 * login screen.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ProductDetailActivity
 * @Description: 产品详细页
 */
public class ProductDetailActivity extends BackFragmentActivity implements
        View.OnClickListener, ResourceCache.LoadListener {

    /**
     * Filled from the call icon's tag when it is clicked; renderDetail stores ShopTel in that tag.
     */
    String phone;// 商家电话
    String productId = ""; // 产品id
    String userId;
    /**
     * Parsed detail reply; its data object is kept in productData for renderDetail.
     */
    JSONObject response;
    JSONObject productData;
    String responseText;
    Button backButton;
    Button collectButton;
    TextView titleView;

    TextView shareView;
    ImageView productImage;
    ImageView callIcon;
    TextView praiseView;

    TextView productNameView;
    TextView commentCountView;
    TextView priceView;
    TextView originalPriceView;
    RatingBar ratingBar;
    TextView salesView;
    TextView noticeView;// 预订须知
    TextView serviceDescView;// 服务介绍
    TextView addressView;
    RelativeLayout commentEntry;
    String productName;
    /**
     * Sales price passed on to the order screens; it is empty when ProductSPrice is empty.
     */
    String currentPrice;// 现价
    String categoryId;// 分类id
    /**
     * True only when renderDetail found a non-empty regular price. It controls the booking
     * button's visibility and whether a booking click does anything.
     */
    boolean bookable = false;
    private ResourceCache dataLoader;
    private ViewImageLoader imageLoader;
    ProgressDialogFragment progressDialog;
    private static final int CACHE_MAX_AGE = 300;
    /**
     * REQUEST_DETAIL comes back through onLoaded, while the praise and collect codes go with
     * HttpRequestQueue posts to handler.
     */
    private static final int REQUEST_DETAIL = 1;
    static final int REQUEST_PRAISE = 2;
    static final int REQUEST_COLLECT = 3;
    Button bookButton;
    CustomProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // The product id arrives under the extra key id, and every request in this screen uses it.
        productId = getIntent().getStringExtra("id");
        dataLoader = new ResourceCache(this, this);
        imageLoader = new ViewImageLoader(this);
        // Loading dialog that cannot be cancelled, shown until the detail is rendered or its load
        // fails.
        loadingDialog = CustomProgressDialog.create(this);
        loadingDialog.showDialog();
        loadingDialog.setCancelable(false);
        productImage = (ImageView) findViewById(R.id.pro_img_detailproduct);
        productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backButton = (Button) findViewById(R.id.barback2);
        collectButton = (Button) findViewById(R.id.barOk2);
        collectButton.setBackgroundResource(R.drawable.collection_detailmall);
        bookButton = (Button) findViewById(R.id.btn_yy_detailproduct);
        bookButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.bartitle2_tv);
        titleView.setText("产品详细页");
        shareView = (TextView) findViewById(R.id.share_tv_detailproduct);
        shareView.setOnClickListener(this);
        productNameView = (TextView) findViewById(R.id.cpmc_detailproduct);
        commentCountView = (TextView) findViewById(R.id.pingjia_tv_detailproduct);
        ratingBar = (RatingBar) findViewById(R.id.ratebar_detailproduct);
        salesView = (TextView) findViewById(R.id.xl_img_detailproduct);
        originalPriceView = (TextView) findViewById(R.id.tv_yuanPrice_detailproduct);
        priceView = (TextView) findViewById(R.id.tv_Price_detailproduct);
        // The old price starts out struck through; renderDetail may replace these flags later.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        serviceDescView = (TextView) findViewById(R.id.content_fwjs_detailproduct);
        noticeView = (TextView) findViewById(R.id.xuzhineirong_detailpro);
        praiseView = (TextView) findViewById(R.id.dianzan_tv_detailproduct);
        praiseView.setOnClickListener(this);
        addressView = (TextView) findViewById(R.id.dizhineirong_detailproduct);
        callIcon = (ImageView) findViewById(R.id.call_iv_detailproduct);
        callIcon.setOnClickListener(this);
        commentEntry = (RelativeLayout) findViewById(R.id.rl_detailproduct);
        commentEntry.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns cached detail text when there is some. When the result is null, empty or the
        // text "null", this method leaves the dialog showing, and a REQUEST_DETAIL result is
        // handled in onLoaded instead.
        responseText = dataLoader.getFirstValueOrLoad(getDetailUrl(),
                CACHE_MAX_AGE, REQUEST_DETAIL);
        if (responseText != null && !responseText.equals("")
                && !responseText.equals("null")) {
            try {
                response = CommonUtils.parseJsonObject(responseText);
                // Code "0" marks success. Any other code only closes the dialog here with no
                // message, whereas onLoaded also shows the server's message.
                if (response.getString("code").equals("0")) {
                    productData = response.getJSONObject("data");
                    renderDetail();
                } else {
                    loadingDialog.dismissDialog();
                }
            } catch (Exception e) {
                loadingDialog.dismissDialog();
                DebugLog.error(e.toString());
            }
        }
    }

    /**
     * Runs from both onResume and onLoaded with productData already set. getString throws when a
     * key is absent, so a missing key stops the rest of the fill and is reported through
     * CommonUtils.showNetworkError. The keys needed are CommentType, SaleNum, ProductName,
     * Commentcount, ShopAddress, ShopTel, ProductXPrice, OrgThumbnail and categoryId, plus the
     * fallback keys when they are used.
     */
    @SuppressLint("DefaultLocale")
    private void renderDetail() {
        // The dialog is closed before any field is read, so a failure below leaves no dialog but
        // shows the error instead.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissDialog();
        }
        try {
            String rating = productData.getString("CommentType");
            if (rating == null || rating.equals("")) {
                rating = "0";
            }
            // The rating must be whole-number text, since it sets the bar's progress directly. "3"
            // gives progress 3, while text such as "3.5" makes parseInt throw and leaves the
            // remaining fields unset.
            ratingBar.setProgress(Integer.parseInt(rating));
            String saleNum = productData.getString("SaleNum");
            if (saleNum == null || saleNum.equals("")) {
                saleNum = "0";
            }
            salesView.setText("总销量（" + saleNum + "）");
            productName = productData.getString("ProductName");
            productNameView.setText(productName);
            commentCountView.setText(productData.getString("Commentcount")
                    + "人评价");
            // The product text is preferred; the shop text is used only when the product key is
            // absent.
            String introduction = productData.optString("ProductIntrodution", null);
            if (introduction == null) {
                introduction = productData.getString("ShopIntro");
            }
            serviceDescView.setText(introduction);
            String notice = productData
                    .optString("ProductDetailedIntroduction", null);
            if (notice == null) {
                notice = productData.getString("ShopDetail");
            }
            noticeView.setText(notice);
            addressView.setText(productData.getString("ShopAddress"));
            // The phone number is kept on the icon itself and read back in onClick.
            callIcon.setTag(productData.getString("ShopTel"));
            String productXPrice = productData.getString("ProductXPrice");
            // An empty ProductXPrice means a regular priced product: current and market prices are
            // shown, and booking depends on ProductSPrice having a value. A non-empty
            // ProductXPrice is shown as a discount value formatted to one decimal with 折, without
            // strikethrough, and booking is turned off.
            if (productXPrice == null || productXPrice.equals("")) {
                currentPrice = productData.getString("ProductSPrice");// 现价
                if (currentPrice == null || currentPrice.equals("")) {
                    currentPrice = "";
                    bookable = false;
                } else {
                    bookable = true;
                }
                priceView.setText("现价：" + currentPrice);
                String marketPrice = productData
                        .getString("ProductMarketPrice");
                if (marketPrice == null || marketPrice.equals("")) {
                    marketPrice = "";
                }
                originalPriceView.setText("原价：" + marketPrice);
                // setFlags replaces all the paint flags set in onCreate with strikethrough alone.
                originalPriceView.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);// 设置原价字体样式处理
            } else {
                priceView.setText(CommonUtils.formatOneDecimal(productXPrice));
                originalPriceView.setText("折");
                originalPriceView.getPaint().setFlags(0);
                bookable = false;
            }
            // Only the first thumbnail is shown.
            if (productData.getJSONArray("OrgThumbnail") != null
                    && productData.getJSONArray("OrgThumbnail").length() > 0) {
                imageLoader.loadImageUrl(productImage, productData
                        .getJSONArray("OrgThumbnail").getString(0));
            } else {
                productImage.setImageDrawable(null);
            }
            if (bookable) {
                bookButton.setVisibility(View.VISIBLE);
            } else {
                bookButton.setVisibility(View.GONE);
            }
            // Upper-cased so the category check in onClick can compare against upper-case ids. It
            // is read last, so any earlier failure leaves it as it was, null on the first render.
            categoryId = productData.getString("categoryId").toUpperCase();
        } catch (Exception e) {
            DebugLog.error(e.toString());
            CommonUtils.showNetworkError(this, "获取数据失败！", e.toString());
        }
    }

    /**
     * Detail address with the product id inserted; the same string is the cache key in both
     * onResume and onLoaded.
     */
    private String getDetailUrl() {
        return String
                .format(AppConfig.PRODUCT_INFO_BY_DIET_PRODUCT_URL,
                        productId);
    }

    private String getPraiseUrl() {
        return AppConfig.ADD_PRAISE_URL;
    }

    private String getCollectUrl() {
        return AppConfig.ADD_COLLECTION_URL;
    }

    /**
     * The caller must set userId first. The praise type is fixed at 1, and the dialog shown here
     * is not dismissed in this method.
     */
    private void submitPraise() {
        progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
        progressDialog.show(this.getSupportFragmentManager(), "commiting");
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("AddPraiseType", "1");
        postParams.put("shopOrproductId", productId);
        postParams.put("userId", userId);
        HttpRequestQueue.post(getPraiseUrl(), postParams, handler,
                REQUEST_PRAISE);
    }

    /**
     * CategoryId is sent as the fixed value 1, not the product's categoryId; the product id goes
     * as CollectionGuId.
     */
    private void submitCollect() {
        progressDialog = ProgressDialogFragment.newInstance(null, "正在提交...", true);
        progressDialog.show(this.getSupportFragmentManager(), "commiting");
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("CategoryId", "1");
        postParams.put("CollectionGuId", productId);
        postParams.put("UserId", userId);
        HttpRequestQueue.post(getCollectUrl(), postParams, handler,
                REQUEST_COLLECT);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.share_tv_detailproduct:
            share("商品分享", productName, "", 1);
            break;
        case R.id.dianzan_tv_detailproduct:
            // Praise needs login. The uid is read at click time, and if reading it fails, the
            // error is logged and nothing is posted.
            if (DZMRApplication.userInfo != null) {
                try {
                    userId = DZMRApplication.userInfo.getString("uid");
                    submitPraise();
                } catch (JSONException e) {
                    DebugLog.error(e.toString());
                }
            } else {
                Toast.makeText(ProductDetailActivity.this, "您还没有登录！",
                        Toast.LENGTH_LONG).show();
                startActivity(new Intent(ProductDetailActivity.this,
                        LoginActivity.class));
            }
            break;
        case R.id.btn_yy_detailproduct:
            // Booking needs login and bookable; when bookable is false the click does nothing.
            // Both order screens get the same three extras. The two listed category ids pick the
            // hotel screen, and a null or empty categoryId falls to the generic screen.
            if (DZMRApplication.userInfo == null) {
                Toast.makeText(ProductDetailActivity.this, "您还没有登录！",
                        Toast.LENGTH_LONG).show();
                startActivity(new Intent(ProductDetailActivity.this,
                        LoginActivity.class));
            } else {
                try {
                    userId = DZMRApplication.userInfo.getString("uid");
                    if (bookable) {
                        if (categoryId == null || categoryId.equals("")) {
                            intent = new Intent(ProductDetailActivity.this,
                                    SubmitOrderActivity.class);
                            intent.putExtra("productid", productId);
                            intent.putExtra("productName", productName);
                            intent.putExtra("currentprice", currentPrice);
                            startActivity(intent);
                        } else if (categoryId
                                .equals("39BC3E2A-4403-AB78-536E-4E7D7FA0D182")
                                || categoryId
                                        .equals("93D7DFE1-6479-DF45-D828-3D6858ADA5AC")) {
                            // 如果是酒店分类
                            intent = new Intent(ProductDetailActivity.this,
                                    SubmitOrderHotelActivity.class);
                            intent.putExtra("productid", productId);
                            intent.putExtra("productName", productName);
                            intent.putExtra("currentprice", currentPrice);
                            startActivity(intent);
                        } else {
                            intent = new Intent(ProductDetailActivity.this,
                                    SubmitOrderActivity.class);
                            intent.putExtra("productid", productId);
                            intent.putExtra("productName", productName);
                            intent.putExtra("currentprice", currentPrice);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    DebugLog.error(e.toString());
                }
            }
            break;
        // The comment list opens with the product id under the key productId, which
        // ProductCommentListActivity reads.
        case R.id.rl_detailproduct:
            intent = new Intent(ProductDetailActivity.this,
                    ProductCommentListActivity.class);
            intent.putExtra("productId", productId);
            startActivity(intent);
            break;
        case R.id.call_iv_detailproduct:
            // The tag holds ShopTel once renderDetail has set it; before that it is null.
            phone = (String) v.getTag();
            showCallDialog();
            break;
        case R.id.barback2:
            finish();
            break;
        // The right-hand title button adds the product to favourites, with the same login rule as
        // praise.
        case R.id.barOk2:
            if (DZMRApplication.userInfo != null) {
                try {
                    userId = DZMRApplication.userInfo.getString("uid");
                    submitCollect();
                } catch (JSONException e) {
                    DebugLog.error(e.toString());
                }
            } else {
                Toast.makeText(ProductDetailActivity.this, "您还没有登录！",
                        Toast.LENGTH_LONG).show();
                startActivity(new Intent(ProductDetailActivity.this,
                        LoginActivity.class));
            }
            break;
        }
    }

    /**
     * Built when the activity object is created; replies to the praise and collect posts go to
     * ProductDetailHandler.
     */
    Handler handler = new Handler(new ProductDetailHandler(this));

    /**
     * @Title: showCallDialog
     * @Description: 显示呼叫dialog
     * @return void
     */
    private void showCallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示：");
        builder.setMessage("您确定要拨打该商家吗？");
        builder.setPositiveButton(R.string.ok, new ProductDetailCallClickListener(
				this));
        builder.setNegativeButton(R.string.cancel, new ProductDetailDismissClickListener(this));
        builder.create();
        builder.show();
    }

    /**
     * For REQUEST_DETAIL the cache is read again without asking for another load, and unlike
     * onResume every failure is reported with a toast. Other request types only close the dialog.
     */
    @Override
    public void onLoaded(int requestType) {
        if (requestType == REQUEST_DETAIL) {
            responseText = dataLoader.getFirstValueFrom(getDetailUrl(),
                    CACHE_MAX_AGE);
            if (responseText != null && !responseText.equals("")
                    && !responseText.equals("null")) {
                try {
                    response = CommonUtils.parseJsonObject(responseText);
                    if (response.getString("code").equals("0")) {
                        productData = response.getJSONObject("data");
                        renderDetail();
                    } else {
                        loadingDialog.dismissDialog();
                        Toast.makeText(this, response.getString("message"),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    loadingDialog.dismissDialog();
                    Toast.makeText(this, "获取数据失败请重试", Toast.LENGTH_LONG).show();
                    DebugLog.error(e.toString());
                }
            } else {
                // Empty or "null" text after the load is treated as a failed fetch.
                loadingDialog.dismissDialog();
                Toast.makeText(this, "获取数据失败请重试", Toast.LENGTH_LONG).show();
            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismissDialog();
            }
        }
    }
}
