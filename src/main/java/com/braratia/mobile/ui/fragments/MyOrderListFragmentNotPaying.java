/*
 * Shows a paged, pull-to-refresh list of the logged-in user's unpaid orders. Requests go through a
 * ResourceCache that reports back in onLoaded, and the cursor field is what the adapter shows. A
 * non-cancellable progress dialog is shown from onCreate and on each refresh, and hidden once an
 * adapter is set or a load ends without rows. Item click and long-click listeners, a message
 * handler, and URL builders for deleting and cancelling an order are also set up.
 */
package com.braratia.mobile.ui.fragments;

import com.braratia.mobile.utils.AppConfig;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.adapters.MyOrderListAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONException;

/**
 * Lists the user's unpaid orders.
 *
 */
public class MyOrderListFragmentNotPaying extends Fragment implements XListView.RefreshListener, ResourceCache.LoadListener {

    Button button;
    TextView textView;
    XListView listView;
    MyOrderListAdapter adapter;
    int orderState;
    /**
     * Shown in onCreate and onRefresh; dismissed in setupAdapter, on an empty refresh and on any
     * other action code.
     */
    CustomProgressDialog progressDialog;
    ProgressDialogFragment progressFragment;
    Dialog actionDialog,cancelDialog,deleteDialog;
    /**
     * Next page number for loadSignedPage; reset to 1 on refresh and after a short load-more page.
     */
    int pageIndex =1;
    int pageSize = 10;

    private String userId;
    private ResourceCache orderLoader;
    private Cursor cursor;

    private static final int CACHE_MAX_AGE = 300;

    private static final int ACTION_REFRESH = 0x00000002;
    private static final int ACTION_LOAD_MORE = 0x00000003;
    /**
     * Package-visible, unlike the list action codes, so other classes in this package can refer to
     * them.
     */
    static final int ACTION_DELETE = 0x00000004;
    static final int ACTION_CANCEL = 0x00000005;
    private MergeAdapter wrapperAdapter;
    /**
     * Messages are handled by a NotPayingOrderActionHandler that holds this fragment.
     */
    Handler handler=new Handler(new NotPayingOrderActionHandler(this));
    public static MyOrderListFragmentNotPaying newInstance(int position) {
        MyOrderListFragmentNotPaying fragment = new MyOrderListFragmentNotPaying();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderState = getArguments() != null ? getArguments().getInt("position") : 0;
        orderLoader = new ResourceCache(getActivity(), this);
        progressDialog=CustomProgressDialog.create(getActivity());

        progressDialog.showDialog();
        // The dialog is shown before the view exists and cannot be cancelled, so it stays up until
        // a load completes or an adapter is set.
        progressDialog.setCancelable(false);

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notpaying_myorder_list, null);
        listView = (XListView) v.findViewById(R.id.list_notpayingmyorder_list);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new NotPayingItemClickListener(this));
        listView.setOnItemLongClickListener(new NotPayingItemLongClickListener(this));
    }

    /**
     * Package-visible and final. It clears this URL's cache and shows the first cached page if one
     * is present; otherwise it requests page pageIndex with ACTION_REFRESH.
     */
    final void loadOrders() {
        orderLoader.clearResource(buildListUrl(), 0, ResourceCache.UNBOUNDED);
        cursor = orderLoader.queryCursorFrom(buildListUrl(), 0, pageSize, CACHE_MAX_AGE);
        if (cursor != null && cursor.getCount() > 0) {
            setupAdapter();
        } else {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            orderLoader.loadSignedPage(buildListUrl(), pageIndex, pageSize, ACTION_REFRESH);
        }
    }

    private void setupAdapter() {
        // A new adapter means data is ready, so the progress dialog is hidden first.
        if (progressDialog!=null && progressDialog.isShowing() ) progressDialog.dismissDialog();
        if (adapter != null) adapter.changeCursor(null); // 换新适配器前关掉旧适配器的游标
        adapter = new MyOrderListAdapter(getActivity(), cursor, new ViewImageLoader(getActivity(), listView), listView);
        wrapperAdapter=new MergeAdapter(adapter);
        listView.setAdapter(wrapperAdapter);
    }

    private String buildListUrl() {
        return String.format(
                AppConfig.ORDER_LIST_URL,
                userId, orderState);
    }
    /**
     * Both order URLs format the current userId and the given order id into their AppConfig
     * pattern; userId must already be set.
     */
    String buildDeleteUrl(String orderId) {
        return String.format(
                AppConfig.DELETE_ORDER_URL,
               userId,orderId);
    }
    String buildCancelUrl(String orderId) {
        return String.format(
                AppConfig.CANCEL_ORDER_URL,
                userId,orderId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the displayed cursor before closing the cache it came from.
        if (cursor != null) cursor.close();
        orderLoader.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the uid on each resume so every URL uses the current login; without user info
        // the user is sent to LoginActivity.
        if(DZMRApplication.userInfo!=null){
            try {
                userId = DZMRApplication.userInfo.getString("uid");
                loadOrders();

            } catch ( JSONException e) {
                DebugLog.error(e.toString());
            }
        } else {
            Toast.makeText(getActivity(),"您还没有登录！",Toast.LENGTH_LONG).show();
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void onRefresh() {

        if(DZMRApplication.userInfo!=null){
            try {
                // The dialog is shown again while the first page is re-requested from the network.
                progressDialog.showDialog();
                 userId = DZMRApplication.userInfo.getString("uid");
                listView.setPullLoadEnable(true);
                orderLoader.clearResource(buildListUrl(), 0, ResourceCache.UNBOUNDED);
                pageIndex =1;
                orderLoader.loadSignedPage(buildListUrl(),pageIndex,pageSize,ACTION_REFRESH);
            } catch ( JSONException e) {
                DebugLog.error(e.toString());
            }
        } else {
            Toast.makeText(getActivity(),"您还没有登录！",Toast.LENGTH_LONG).show();
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @SuppressWarnings("UnusedAssignment")
    @Override
    public void onLoadMore() {

        int count = 0;
        if(DZMRApplication.userInfo!=null){
            try {
                userId = DZMRApplication.userInfo.getString("uid");

                count = cursor != null ? cursor.getCount() : 0;

                // With count rows shown, asks the cache for count + pageSize rows; for example, 10
                // shown and pageSize 10 asks for 20.
                Cursor newList = orderLoader.queryCursorFrom(buildListUrl(), 0, pageSize + count, CACHE_MAX_AGE);

                // A full result means the next page was already cached and is shown directly;
                // otherwise pageIndex advances and that page is fetched with ACTION_LOAD_MORE.
                if (newList.getCount() == (count + pageSize)) {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                    stopLoading();
                    cursor = newList;
                    pageIndex++;
                    adapter.changeCursor(cursor);
                } else {
                    if (newList != null) newList.close();
                    pageIndex++;
                    orderLoader.loadSignedPage(buildListUrl(), pageIndex, pageSize, ACTION_LOAD_MORE);
                }
            } catch (JSONException e) {
                DebugLog.error(e.toString());
            }
        } else {
            Toast.makeText(getActivity(),"您还没有登录！",Toast.LENGTH_LONG).show();
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }

    @Override
    public void onLoaded(int action) {
        if (action == ACTION_REFRESH) {

            // The refreshed first page is read from the cache; an empty result hides the dialog
            // and shows a no-unpaid-orders toast.
            cursor = orderLoader.queryCursorFrom(buildListUrl(), 0, pageSize, CACHE_MAX_AGE);

            if (cursor != null && cursor.getCount() > 0) {
                stopLoading();
            } else {
                if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismissDialog();
                stopLoading();
                Toast.makeText(getActivity(),"您还没有未付款订单",Toast.LENGTH_LONG).show();
            }
            // Runs in both branches, so even an empty refresh replaces the list's adapter.
            setupAdapter();
        }else if (action == ACTION_LOAD_MORE) {
            int count = cursor != null ? cursor.getCount() : 0;
            Cursor newList = orderLoader.queryCursorFrom(buildListUrl(), 0, pageSize + count, CACHE_MAX_AGE);

            // Exactly count + pageSize rows keeps pull-to-load on; fewer, say 25 of 30, marks the
            // last page, disables it and resets pageIndex to 1.
            if (newList.getCount() == (count + pageSize)) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
                this.pageIndex =1;
            }
            if (cursor != null) cursor.close();
            stopLoading();
            cursor = newList;
            // Assumes setupAdapter already created the adapter during an earlier refresh.
            adapter.changeCursor(cursor);
        } else
        {
            // Any other action code hides the dialog and stops the indicators.
            if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismissDialog();
            stopLoading();
    }


    }

    /**
     * Stops both list indicators and records the current date and time as the refresh time.
     */
    private void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(CommonUtils.getCurrentDateTime());
    }

}
