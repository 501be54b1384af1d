/*
 * Shows a product's comments page by page in a pull-to-refresh list, reading rows from
 * ResourceCache and asking it to fetch from the server when the cache falls short. onResume tries
 * cached rows first. Refresh clears the cached rows and reloads page 1, and load-more first checks
 * whether the cache already holds the next page. Network results come back through onLoaded with
 * REQUEST_REFRESH or REQUEST_LOAD_MORE, which queries the cache again and swaps the list's cursor.
 * pageIndex, cursor and adapter are shared by all these paths.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.adapters.ShopCommentListAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

/**
 * 
 * @ClassName: ProductCommentListActivity
 * @Description: 商品评论列表
 * 
 */
public class ProductCommentListActivity extends Activity implements
        View.OnClickListener, XListView.RefreshListener, ResourceCache.LoadListener {

    Button backButton;
    Button submitButton;
    TextView titleView;
    XListView listView;
    String productId;
    ShopCommentListAdapter adapter;
    CustomProgressDialog progressDialog;

    /**
     * Maximum age passed to every cache query in this screen, in whatever units ResourceCache
     * uses.
     */
    private static final int CACHE_MAX_AGE = 300;
    private static final int REQUEST_REFRESH = 2;
    private static final int REQUEST_LOAD_MORE = 3;
    /**
     * Server page number used for the next network load; pageSize is both the rows per page and
     * the step by which cache queries grow.
     */
    int pageIndex = 1;
    int pageSize = 10;
    private ResourceCache dataLoader;
    private Cursor cursor;
    private MergeAdapter wrapperAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productcomment_list);
        productId = getIntent().getStringExtra("productId");
        progressDialog = CustomProgressDialog.create(this);
        // Shown until the first rows are bound or a load ends; it cannot be cancelled, so the user
        // waits for that.
        progressDialog.showDialog();
        progressDialog.setCancelable(false);
        dataLoader = new ResourceCache(this, this);

        backButton = (Button) findViewById(R.id.barback2);
        submitButton = (Button) findViewById(R.id.barOk2);
        // The publish button is hidden, and onClick reacts only to the back button.
        submitButton.setVisibility(View.GONE);
        listView = (XListView) findViewById(R.id.lv_productcomment_list);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        submitButton.setText("发布");
        titleView = (TextView) findViewById(R.id.bartitle2_tv);
        titleView.setText("评价列表");
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Runs on every resume. Cached rows are bound at once; otherwise an empty cursor is closed and
     * page pageIndex is requested, and onLoaded completes the work.
     */
    private void loadData() {
        cursor = dataLoader.queryCursorFrom(getListUrl(), 0, pageSize,
                CACHE_MAX_AGE);
        if (cursor != null && cursor.getCount() > 0) {
            bindAdapter();
        } else {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            dataLoader.loadSignedPage(getListUrl(), pageIndex, pageSize,
                    REQUEST_REFRESH);
        }
    }

    /**
     * Builds a new adapter over the current cursor each time, wraps it in MergeAdapter, and
     * removes the loading dialog.
     */
    private void bindAdapter() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissDialog();
        }
        adapter = new ShopCommentListAdapter(this, cursor, 
        		new ViewImageLoader(this, listView), listView);
        wrapperAdapter=new MergeAdapter(adapter);
        listView.setAdapter(wrapperAdapter);
    }

    private String getListUrl() {
        return String.format(AppConfig.PRODUCT_COMMON_LIST_URL, productId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Closes the last cursor and the cache loader when the screen goes away.
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
        dataLoader.close();
    }

    @Override
    public void onRefresh() {
        listView.setPullLoadEnable(true);
        // Drops every cached row for this list from offset 0 before asking for page 1 again, so
        // old rows are not shown alongside the reloaded page.
        dataLoader.clearResource(getListUrl(), 0, ResourceCache.UNBOUNDED);
        pageIndex = 1;
        dataLoader.loadSignedPage(getListUrl(), pageIndex, pageSize,
                REQUEST_REFRESH);
    }

    /**
     * Asks the cache for one page more than is shown. Example: with 10 rows shown it queries 20.
     * If the cache holds exactly 20, the new cursor replaces the old one with no network call. If
     * it holds 10 to 19, that cursor is closed and the next server page is requested, to be
     * handled in onLoaded. pageIndex advances in both cases.
     */
    public void fetchNextPage() {
        int originSize = 0;
        if (cursor != null) {
            originSize = cursor.getCount();
        }
        Cursor newCursor = dataLoader.queryCursorFrom(getListUrl(), 0, pageSize
                + originSize, CACHE_MAX_AGE);
        if (newCursor.getCount() == originSize + pageSize) {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            finishRefresh();
            cursor = newCursor;
            pageIndex++;
            adapter.changeCursor(cursor);
        } else {
            if (newCursor != null) {
                newCursor.close();
            }
            pageIndex++;
            dataLoader.loadSignedPage(getListUrl(), pageIndex, pageSize,
                    REQUEST_LOAD_MORE);
        }
    }

    @Override
    public void onLoadMore() {
        fetchNextPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.barback2:
            finish();
            break;
        }
    }

    /**
     * Called by ResourceCache when a requested load finishes; the request type picks which step to
     * complete.
     */
    @Override
    public void onLoaded(int requestType) {
        if (requestType == REQUEST_REFRESH) {
            cursor = dataLoader.queryCursorFrom(getListUrl(), 0, pageSize,
                    CACHE_MAX_AGE);
            // No rows after a refresh means the product has no comments, so the dialog is closed
            // and a toast says so.
            if (cursor != null && cursor.getCount() > 0) {
                finishRefresh();
                bindAdapter();
            } else {
                if (this.progressDialog != null && progressDialog.isShowing()) {
                    this.progressDialog.dismissDialog();
                }
                finishRefresh();
                Toast.makeText(this, "该商品还没有评价记录", Toast.LENGTH_LONG)
                .show();
            }
        } else if (requestType == REQUEST_LOAD_MORE) {
            int originSize = 0;
            if (cursor != null) {
                originSize = cursor.getCount();
            }
            Cursor newCursor = dataLoader.queryCursorFrom(getListUrl(), 0,
                    pageSize + originSize, CACHE_MAX_AGE);
            // A full page, for example 10 shown plus 10 new giving 20, keeps load-more on. A
            // shorter result means the last page was reached, so load-more is turned off and
            // pageIndex goes back to 1.
            if (newCursor.getCount() == originSize + pageSize) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
                pageIndex = 1;
            }
            // The old cursor is closed only after its count was used above; the new cursor then
            // goes to the adapter.
            if (cursor != null) {
                cursor.close();
            }
            finishRefresh();
            cursor = newCursor;
            adapter.changeCursor(cursor);
        } else {
            // Any other request type only ends the progress indicators.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismissDialog();
            }
            finishRefresh();
        }
    }

    /**
     * Stops both pull indicators and stamps the list with the current time.
     */
    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(CommonUtils.getCurrentDateTime());
    }
}
