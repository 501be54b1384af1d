/*
 * Builds and runs the home screen: a banner pager, a recommended-products list, category shortcuts
 * and the signed-in member's rank rows. onCreate opens a ResourceCache and starts city location.
 * onCreateView binds the widgets, and onActivityCreated wires them and loads products. Products
 * come from the cache when it has rows; otherwise a signed page load and a background
 * HomePageRefreshTask are started, and onLoaded re-reads the cache. HTTP replies for member info
 * and adverts go to one Handler backed by HomePageHandler. A single static instance is shared
 * through getInstance and cleared in onDestroy, which also closes the cursor and the cache.
 */
package com.braratia.mobile.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.activitys.AutoServiceListActivity;
import com.braratia.mobile.ui.activitys.CaptureActivity;
import com.braratia.mobile.ui.activitys.CreateQrImageActivity;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.ui.activitys.MainActivity;
import com.braratia.mobile.ui.activitys.SearchActivity;
import com.braratia.mobile.ui.activitys.ShopListActivity;
import com.braratia.mobile.ui.adapters.ImageViewAdapter;
import com.braratia.mobile.ui.adapters.ProductListAdapter;
import com.braratia.mobile.ui.views.AutoScrollViewPager;
import com.braratia.mobile.ui.views.NoScrollListView;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.GlobalState;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.LocationHelper;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerMainHomePageFragment extends Fragment implements
        View.OnClickListener, LocationHelper.CityCallback, ResourceCache.LoadListener {
    /**
     * Key passed to DZMRApplication.isGuideShown; showGuide adds its overlay only while that call
     * returns false for this key.
     */
    static final String GUIDE_SHOWN_KEY = "VPMHPCF";
    /**
     * Fallback maximum for both progress bars when the server sends an empty max score.
     */
    private static final int MAX_SCORE = 100;
    /**
     * Request code passed with the member-info POST in loadMemberInfo, so the shared handler can
     * tell that reply apart.
     */
    static final int REQUEST_MEMBER = 1;
    private static final int REQUEST_BANNER = 2;
    /**
     * Formatted into PRODUCT_TOP5_URL by getTopProductsUrl.
     */
    private static final String STATE_TYPE = "1";
    /**
     * Passed only to the cached query in loadProducts; onLoaded queries without it.
     */
    static final int CACHE_MAX_AGE = 300;
    /**
     * Mode given to loadSignedPage; onLoaded re-reads products only when it receives this value.
     */
    static final int REQUEST_PRODUCTS = 31;
    /**
     * The shared instance that getInstance returns; onDestroy resets it to null.
     */
    private static ViewPagerMainHomePageFragment instance;
    private static final int BANNER_COUNT = 5;
    /**
     * Key under which onCityReceived saves the city and onActivityCreated reads it back into
     * currentCity.
     */
    private static final String KEY_LAST_CITY = "LAST_CITY";


    View lineExperience;
    public LocationHelper cityLocator;
    String userId;

    /**
     * One dot per banner URL, built by setupBanner; updatePointIndicator indexes it, so it stays
     * null until setupBanner has run.
     */
    ImageView[] pointIndicators;
    /**
     * Null until setupBanner runs; onResume uses that null to decide whether to build the banner.
     */
    ImageViewAdapter bannerAdapter;
    ProductListAdapter productAdapter;
    AutoScrollViewPager bannerPager;
    private ViewGroup pointContainer;
    ResourceCache localStore;
    private String currentCity;
    /**
     * Cursor read by ProductListAdapter; loadProducts and onLoaded replace it, and onDestroy
     * closes it.
     */
    Cursor productCursor;
    private Thread loadThread;

    Button btnScan;
    Button btnQrCode;
    Button btnBanner;
    TextView tvTitle;
    TextView tvFood;
    TextView tvHotel;
    TextView tvCar;
    TextView tvEntertainment;
    NoScrollListView productList;
    LinearLayout personCenterLayout;
    ScrollView scrollView;
    TextView tvLevel1Experience;
    TextView tvRankExperience;
    TextView tvLevel2Experience;
    TextView tvNextLevelExperience;
    TextView tvHomeAds;
    TextView tvHomeRecommend;
    ProgressBar progressExperience;
    ProgressBar pbHomeAds;
    ProgressBar pbHomeRecommend;

    TextView tvLevel1Growth; //成长值等级
    TextView tvRankGrowth; //成长值排名
    TextView tvLevel2Growth; //成长值当前等级
    TextView tvNextLevelGrowth; //成长值升级别
    TextView tvSearchTitle;
    ProgressBar progressGrowth;
    /**
     * pageNo is only sent to loadSignedPage, while pageSize also limits both cache queries, which
     * read from offset 0.
     */
    int pageNo = 1;
    int pageSize = 20;
    /**
     * showGuide displays element 0 first.
     */
    int[] guideImages = new int[] {R.drawable.guide1, R.drawable.guide2};
    int guideStep = 1;
    /**
     * Set when the user taps the advert refresh text and cleared again on each onResume.
     */
    boolean loadingAds = false;

    /**
     * The argument is not used: every caller gets the same shared instance, created on first call
     * and kept in a static field until the fragment is destroyed.
     */
    public static ViewPagerMainHomePageFragment getInstance(int position) {
        // Lazy creation with no locking, so callers are expected to be on one thread.
        if (instance == null) {
            instance = new ViewPagerMainHomePageFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here and closed in onDestroy; everything that reads products or the saved city
        // depends on it.
        localStore = new ResourceCache(getActivity(), null);
        // The fragment is its own CityCallback, so located cities arrive in onCityReceived.
        cityLocator = new LocationHelper(getActivity().getApplicationContext(), this);
        // Location starts before any view exists; onCityReceived touches only fields and the
        // store, which it null-checks.
        cityLocator.startLocation();
    }

    public void showGuide() {
        // Does nothing if the activity window has no id1 view, the guide key reports as shown, or
        // the view's parent is not a FrameLayout.
        View drawer = getActivity().getWindow().getDecorView().findViewById(R.id.id1);
        if (drawer != null && !DZMRApplication.instance.isGuideShown(GUIDE_SHOWN_KEY)) {
            ViewParent parent = drawer.getParent();
            if (parent instanceof FrameLayout) {
                final FrameLayout container = (FrameLayout) parent;
                final ImageView guideImage = new ImageView(getActivity());
                final TextView guideLayer = new TextView(getActivity());
                // The layer fills the parent with a translucent dark colour, so it covers the
                // screen behind the guide image.
                FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                guideLayer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Layer and image each get their own listener over the same three views, so
                // tapping either one goes on with the guide.
                guideLayer.setOnClickListener(new HomeGuideNextClickListener(this, guideImage, container, guideLayer));
                guideLayer.setBackgroundColor(Color.parseColor("#90000000"));
                guideImage.setLayoutParams(imageLayout);
                guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                guideImage.setImageResource(guideImages[0]);
                guideImage.setOnClickListener(new HomeGuideNextClickListener(this, guideImage, container, guideLayer));
                // The layer is added before the image, so the image is drawn above it.
                container.addView(guideLayer);
                container.addView(guideImage);
            }
        }
    }

    /**
     * tvTitle and tvSearchTitle are both looked up by bartitle_homepage, which is the case the
     * CutPasteId suppression covers.
     */
    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.vp_item_homepage_main, container,
                false);
        btnScan = (Button) view.findViewById(R.id.btn_saoyisao_homepage);
        btnQrCode = (Button) view.findViewById(R.id.btn_erwuima_homepage);
        btnBanner = (Button) view.findViewById(R.id.btn_banner);
        tvTitle = (TextView) view.findViewById(R.id.bartitle_homepage);
        tvHomeAds = (TextView) view.findViewById(R.id.tv_sxgg_mainhome);
        tvHomeRecommend = (TextView) view.findViewById(R.id.tv_sxrm_mainhome);
        tvFood = (TextView) view.findViewById(R.id.tv_food_home_page);
        // Each category view carries its id string as a tag; onClick reads the tag back as the
        // CategoryType extra.
        tvFood.setTag("570AFEAB-040F-F9B1-B432-6A9082CECFC4");
        tvFood.setOnClickListener(this);
        tvHotel = (TextView) view.findViewById(R.id.tv_hotel_home_page);
        tvHotel.setTag("39BC3E2A-4403-AB78-536E-4E7D7FA0D182");
        tvHotel.setOnClickListener(this);
        tvCar = (TextView) view.findViewById(R.id.tv_car_home_page);
        tvCar.setTag("92E559F6-792B-EF60-7528-BEE63FD0130A");
        tvCar.setOnClickListener(this);
        tvEntertainment = (TextView) view.findViewById(R.id.tv_entertainment_home_page);
        tvEntertainment.setOnClickListener(this);
        tvEntertainment.setTag("93D7DFE1-6479-DF45-D828-3D6858ADA5AC");
        productList = (NoScrollListView) view.findViewById(R.id.lv_vp_item_homepage_main);
        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.bannerPager_homepage);
        personCenterLayout = (LinearLayout) view.findViewById(R.id.ll_personCenter_homepage);
        pointContainer = (ViewGroup) view.findViewById(R.id.viewGroup_homepage);
        scrollView = (ScrollView) view.findViewById(R.id.sv_home_page);
        tvLevel1Experience = (TextView) view.findViewById(R.id.tv_level1_experience);
        tvRankExperience = (TextView) view.findViewById(R.id.tv_Rank_experience);
        tvLevel2Experience = (TextView) view.findViewById(R.id.tv_level2_experience);
        tvNextLevelExperience = (TextView) view.findViewById(R.id.tv_nextlevel_experience);
        tvLevel1Growth = (TextView) view.findViewById(R.id.tv_level1_growth);
        tvRankGrowth = (TextView) view.findViewById(R.id.tv_Rank_growth);
        tvLevel2Growth = (TextView) view.findViewById(R.id.tv_level2_growth);
        tvNextLevelGrowth = (TextView) view.findViewById(R.id.tv_nextlevel_growth);
        tvSearchTitle = (TextView) view.findViewById(R.id.bartitle_homepage);
        progressExperience = (ProgressBar) view.findViewById(R.id.progressBar_experience_value);
        progressGrowth = (ProgressBar) view.findViewById(R.id.progressBar_growth_value);
        pbHomeAds = (ProgressBar) view.findViewById(R.id.pb_sxgg_mainhome);
        pbHomeRecommend = (ProgressBar) view.findViewById(R.id.pb_sxrm_mainhome);
        lineExperience = view.findViewById(R.id.line_experience);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners that are not set in onCreateView are set here, after the view tree exists.
        btnScan.setOnClickListener(this);
        btnQrCode.setOnClickListener(this);
        tvSearchTitle.setOnClickListener(this);
        tvHomeAds.setOnClickListener(this);
        tvHomeRecommend.setOnClickListener(this);
        btnBanner.setOnClickListener(this);

        // The member rows are shown or hidden only here, by whether the user is signed in at this
        // point; later resumes do not change their visibility.
        if (DZMRApplication.userInfo != null) {
            personCenterLayout.setVisibility(View.VISIBLE);
            lineExperience.setVisibility(View.VISIBLE);
        } else {
            personCenterLayout.setVisibility(View.GONE);
            lineExperience.setVisibility(View.GONE);
        }
        // Restores the last located city until location delivers a new one.
        currentCity = localStore.getLocalValue(KEY_LAST_CITY);
        bannerPager.setInterval(2000);
        bannerPager.setCycle(true);
        bannerPager.setSlideBorderMode(0);
        bannerPager.setAutoScrollDurationFactor(10);
        bannerPager.setCurrentItem(0);
        bannerPager.setOnPageChangeListener(new HomeBannerPageListener(this));
        productList.setOnItemClickListener(new HomePageItemClickListener(this));
        // Products start loading before the guide overlay is added.
        loadProducts();
        showGuide();
    }

    public void loadProducts() {
        // Reads the first pageSize cached rows for the top-products URL, passing CACHE_MAX_AGE as
        // the age limit.
        productCursor = localStore.queryCursorFrom(getTopProductsUrl(), 0, pageSize, CACHE_MAX_AGE);
        if (productCursor != null && productCursor.getCount() > 0) {
            showProducts();
        }else{
            // Nothing usable is cached, so a signed page is requested under REQUEST_PRODUCTS;
            // onLoaded handles that mode.
            localStore.loadSignedPage(getTopProductsUrl(), pageNo, pageSize, REQUEST_PRODUCTS);
            // An empty cursor is closed and dropped so that only a filled cursor ever reaches the
            // adapter.
            if (productCursor != null) {
                productCursor.close();
                productCursor = null;
            }
            // The refresh task gets this fragment and runs off the UI thread.
            loadThread = new Thread(new HomePageRefreshTask(this));
            loadThread.start();
        }
    }

    /**
     * Fills the experience row from the member JSON; MemberRankName is shown in both level labels.
     */
    public void updateMemberRank(JSONObject json){
        try {
            // A missing key throws JSONException and a non-numeric score throws
            // NumberFormatException, caught below; labels set before the failure keep their new
            // text.
            tvLevel1Experience.setText(json.getString("MemberRankName"));
            tvRankExperience.setText("排名：" + json.getString("Rank"));
            tvLevel2Experience.setText(json.getString("MemberRankName"));
            tvNextLevelExperience.setText(json.getString("nextMemberRankName"));
            // An empty MinScore gives progress 0 and an empty MaxScore gives max 100, e.g.
            // MinScore "40" with MaxScore "" shows 40 of 100.
            if (json.getString("MinScore").equals("")) {
                progressExperience.setProgress(0);
            } else {
                progressExperience.setProgress(Integer.parseInt(json
                        .getString("MinScore")));
            }
            if (json.getString("MaxScore").equals("")) {
                progressExperience.setMax(MAX_SCORE);
            } else {
                progressExperience.setMax(Integer.parseInt(json
                        .getString("MaxScore")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as updateMemberRank for the growth row, with the Rank* keys and an "LV" prefix,
     * e.g. RankName "3" shows "LV3".
     */
    void updateRankGrowth(JSONObject json) {
        try {
            tvLevel1Growth.setText("LV" + json.getString("RankName"));
            tvRankGrowth.setText("排名：" + json.getString("Rank"));
            tvLevel2Growth.setText("LV" + json.getString("RankName"));
            tvNextLevelGrowth.setText("LV" + json.getString("nextRankName"));
            if (json.getString("RankMinScore").equals("")) {
                progressGrowth.setProgress(0);
            } else {
                progressGrowth.setProgress(Integer.parseInt(json
                        .getString("RankMinScore")));
            }
            if (json.getString("RankMaxScore").equals("")) {
                progressGrowth.setMax(MAX_SCORE);
            } else {
                progressGrowth.setMax(Integer.parseInt(json
                        .getString("RankMaxScore")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // A resume always starts with the advert-refresh flag cleared.
        loadingAds = false;
        // bannerAdapter is only created in setupBanner. The urlList is static and can already be
        // filled for a fragment that is new (recreated by the system), so setupBanner runs here
        // when this fragment has no adapter yet.
        if (GlobalState.urlList != null && GlobalState.urlList.size() > 0) {
            if (bannerAdapter == null)
                setupBanner();
            // Auto scroll starts here and stops in onPause, so the banner only cycles while the
            // fragment is resumed.
            bannerAdapter.notifyDataSetChanged();
            bannerPager.startAutoScroll();
        }
        // Each resume scrolls the page back to the top.
        scrollView.setScrollY(0);
        if (DZMRApplication.userInfo != null) {
            try {
                // If uid is missing, the exception leaves userId with any value from an earlier
                // resume.
                userId = DZMRApplication.userInfo.getString("uid");
            } catch (JSONException e) {
                DebugLog.error(e.toString());
            }
            // A null or empty uid sends no member request.
            if (userId != null && !userId.equals("")) {
                loadMemberInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment owns the cursor, so it is closed before the cache that produced it.
        if(productCursor != null){
            productCursor.close();
        }
        localStore.close();
        // Nulling the store makes onCityReceived skip its write after the fragment is destroyed.
        localStore = null;
        // The shared instance is released with its activity, so getInstance does not hand out a
        // destroyed fragment that still holds the old views.
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the cycling started in onResume.
        bannerPager.stopAutoScroll();
    }

    /**
     * Marks only the dot at position as selected, e.g. with 3 dots and position 1, dot 1 is
     * selected and dots 0 and 2 are plain; a position outside the array leaves every dot plain.
     */
    final void updatePointIndicator(int position) {
        for (int i = 0; i < pointIndicators.length; i++) {
            if (i == position) {
                pointIndicators[i].setBackgroundResource(R.drawable.point_select);
            } else {
                pointIndicators[i].setBackgroundResource(R.drawable.point_nomal);
            }
        }
    }

    /**
     * Rebuilds one 10x10 pixel dot per banner URL, with the first dot selected to match item 0. It
     * must run on the UI thread after GlobalState.urlList is filled, and a null list throws here.
     */
    final void setupBanner() {
        pointIndicators = new ImageView[GlobalState.urlList.size()];
        if (pointContainer != null) {
            // Clearing first stops repeated calls from stacking extra dots.
            pointContainer.removeAllViews();
        }
        for (int i = 0; i < pointIndicators.length; ++i) {
            ImageView pointView = new ImageView(getActivity());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(10, 10);
            pointView.setLayoutParams(lp);
            pointIndicators[i] = pointView;
            if (i == 0) {
                pointIndicators[i].setBackgroundResource(R.drawable.point_select);
            } else {
                pointIndicators[i].setBackgroundResource(R.drawable.point_nomal);
            }
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            llp.leftMargin = 5;
            llp.rightMargin = 5;
            pointContainer.addView(pointView, llp);
        }
        // The adapter takes the activity's fragment manager and the shared static URL list.
        bannerAdapter = new ImageViewAdapter(getActivity().getSupportFragmentManager(), GlobalState.urlList);
        bannerPager.setAdapter(bannerAdapter);
    }

    final void showProducts() {
        // Both the refresh text and its spinner are hidden once there are rows to show.
        pbHomeRecommend.setVisibility(View.GONE);
        tvHomeRecommend.setVisibility(View.GONE);
        // A new adapter is built over the current cursor on each call.
        productAdapter = new ProductListAdapter(getActivity(), productCursor, new ViewImageLoader(getActivity(), productList), productList);
        productList.setAdapter(productAdapter);
        // After every product display, adverts are requested again with request code 5, the same
        // code the refresh click uses.
        HttpRequestQueue.get(getAdvertUrl(), handler, 5);
    }

    private String getCumulativeUrl() {
        return  AppConfig.CUMULATIVE_URL;
    }
    final String getTopProductsUrl() {
        // Fills the URL template's placeholder with STATE_TYPE.
        return String.format(AppConfig.PRODUCT_TOP5_URL, STATE_TYPE);
    }

    /**
     * Posts the user id to the cumulative URL; the reply reaches handler under REQUEST_MEMBER.
     */
    private void loadMemberInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        HttpRequestQueue.post(getCumulativeUrl(), params, handler, REQUEST_MEMBER);
    }


    /**
     * Built when the fragment is constructed, so it uses that thread's Looper; HomePageHandler
     * gets this fragment to act on replies.
     */
    Handler handler = new Handler(new HomePageHandler(this));

    /**
     * Puts "0" into the advert URL template and appends paging for the first five adverts.
     */
    private String getAdvertUrl() {
        return new StringBuilder(String.format(
                AppConfig.ADVERT_IMGS_URL, "0")).append(
                "&page=1&pagesize=5").toString();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed do nothing.
        switch (v.getId()) {
            case R.id.btn_saoyisao_homepage:
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
            case R.id.bartitle_homepage:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            // The QR screen requires a signed-in user; otherwise the login screen opens instead.
            case R.id.btn_erwuima_homepage:
                if (DZMRApplication.userInfo != null) {
                    startActivity(new Intent(getActivity(), CreateQrImageActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            // Hides the refresh text, shows the spinner and requests adverts again.
            case R.id.tv_sxgg_mainhome:
                loadingAds = true;
                tvHomeAds.setVisibility(View.GONE);
                pbHomeAds.setVisibility(View.VISIBLE);
                HttpRequestQueue.get(getAdvertUrl(), handler, 5);
                break;
            case R.id.tv_sxrm_mainhome:
                // Resets the shared toastShown flag before reloading products.
                AppConfig.toastShown = false;
                tvHomeRecommend.setVisibility(View.GONE);
                pbHomeRecommend.setVisibility(View.VISIBLE);
                loadProducts();
                break;
            // Each category opens a list screen with a display name and the view's tag as
            // CategoryType.
            case R.id.tv_food_home_page:
            {
                Intent foodIntent = new Intent(getActivity(),
                        ShopListActivity.class);
                foodIntent.putExtra("name", "美食店铺");
                foodIntent.putExtra("CategoryType",
                        v.getTag().toString());
                startActivity(foodIntent);
            }
                break;
            case R.id.tv_hotel_home_page:
            {
                Intent hotelIntent = new Intent(getActivity(),
                        ShopListActivity.class);
                hotelIntent.putExtra("name", "酒店");
                hotelIntent.putExtra("CategoryType", v
                        .getTag().toString());
                startActivity(hotelIntent);
            }
                break;
            case R.id.tv_entertainment_home_page:
            {
                Intent entertainmentIntent = new Intent(getActivity(),
                        ShopListActivity.class);
                entertainmentIntent.putExtra("name", "休闲娱乐");
                entertainmentIntent.putExtra("CategoryType", v
                        .getTag().toString());
                startActivity(entertainmentIntent);
            }
                break;
            // The car category opens AutoServiceListActivity instead of ShopListActivity.
            case R.id.tv_car_home_page:
            {
                Intent carIntent = new Intent(getActivity(),
                        AutoServiceListActivity.class);
                carIntent.putExtra("name", "汽车服务");
                carIntent.putExtra("CategoryType", v
                        .getTag().toString());
                startActivity(carIntent);
            }
                break;
            case R.id.btn_banner:
                // Goes through MainActivity's static instance to switch to tab 2.
                MainActivity.instance.switchTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCityReceived(String city) {
        // Updates this fragment, the application-wide city and the saved value, skipping the save
        // once onDestroy has nulled the store.
        this.currentCity = city;
        DZMRApplication.instance.city = city;
        if(localStore != null) {
            localStore.putLocalValue(KEY_LAST_CITY, currentCity);
        }
    }

    @Override
    public void onLoaded(int mode) {
        // For product loads the cache is queried again without an age limit, so rows just loaded
        // are shown; an empty result shows a no-products message.
        if (mode == REQUEST_PRODUCTS) {
            productCursor = localStore.queryCursor(getTopProductsUrl(), 0, pageSize);
            if (productCursor != null && productCursor.getCount() > 0) {
                showProducts();
            }else{
                tvHomeRecommend.setText("没有推荐商品");
                pbHomeRecommend.setVisibility(View.GONE);
                tvHomeRecommend.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other mode restores the refresh text.
            pbHomeRecommend.setVisibility(View.GONE);
            tvHomeRecommend.setVisibility(View.VISIBLE);
        }
    }
}
