/*
 * Lists the signed-in user's received letters in a pull-to-refresh, paged list fed from a local
 * ResourceCache. A tap opens a letter, and a long press asks whether to delete it. onResume reads
 * uid from DZMRApplication.userInfo and calls loadLetters, which clears the cached list, queries
 * it, and requests page 1 when nothing is found. onLoaded then re-reads the cache according to the
 * request tag and either rebuilds or extends the list. Paging keeps pageIndex as the 1-based
 * server page and compares cached row counts with oldCount + pageSize; one cursor is open at a
 * time, closed when it is replaced and in onDestroy.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.LetterBoxAdapter;
import com.braratia.mobile.ui.adapters.MergeAdapter;
import com.braratia.mobile.ui.dialogs.CustomProgressDialog;
import com.braratia.mobile.ui.views.XListView;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import org.json.JSONException;

/**
 * 收信箱
 */
public class LetterBoxActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		XListView.RefreshListener, ResourceCache.LoadListener {
	/**
	 * Tags 10, 20 and 30 are passed with requests. onLoaded switches on them and sends any other
	 * tag to its default branch.
	 */
	protected static final int REQUEST_REFRESH = 10;
	protected static final int REQUEST_LOAD_MORE = 20;
	protected static final int REQUEST_DELETE = 30;
	private static final int CACHE_MAX_AGE = 300;
	Button backButton;
	TextView titleView;
	XListView listView;
	CustomProgressDialog progressDialog;
	LetterBoxAdapter adapter;
	Dialog alertDialog;
	private Cursor cursor;
	private ResourceCache dataLoader;
	/**
	 * Set by onItemLongClick and read by buildDeleteUrl, so a delete address always names the last
	 * letter that was long-pressed.
	 */
	String selectedGuid = "";
	String userId = "";
	int pageIndex = 1;
	int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letterbox);
		progressDialog = CustomProgressDialog.create(this);
		// Shown before the first load. refreshList, the empty-refresh branch and the default
		// branch of onLoaded dismiss it.
		progressDialog.showDialog();
		progressDialog.setCancelable(false);
		backButton = (Button) findViewById(R.id.barback2);
		listView = (XListView) findViewById(R.id.list_letterbox);
		titleView = (TextView) findViewById(R.id.bartitle2_tv);
		titleView.setText("收信箱");
		backButton.setOnClickListener(this);
		dataLoader = new ResourceCache(this, this);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows carry their Guid in the idtag view tag, and a tap on a row without that tag does
		// nothing.
		if (view.getTag(R.id.idtag) != null) {
			String guid = view.getTag(R.id.idtag).toString();
			Intent intent = new Intent(LetterBoxActivity.this,
					LetterDetailActivity.class);
			intent.putExtra("Guid", guid);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback2:
			this.finish();
			break;
		}
	}

	/**
	 * Each call builds a new adapter on the current cursor, wrapped in a MergeAdapter, and
	 * replaces any earlier adapter on the list.
	 */
	private void refreshList() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismissDialog();
		}
		adapter = new LetterBoxAdapter(this, cursor, new ViewImageLoader(this,
				listView), listView);
		MergeAdapter pullAdapter = new MergeAdapter(adapter);
		listView.setAdapter(pullAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (cursor != null) {
			cursor.close();
		}
		dataLoader.close();
	}

	@Override
	public void onRefresh() {
		// Turns paging back on after a short load-more may have switched it off, clears all cached
		// rows for the list, and fetches page 1 again.
		listView.setPullLoadEnable(true);
		dataLoader.clearResource(buildListUrl(), 0, ResourceCache.UNBOUNDED);
		pageIndex = 1;
		dataLoader.loadSignedPage(buildListUrl(), pageIndex, pageSize,
				REQUEST_REFRESH);
	}

	@Override
	public void onLoadMore() {
		int oldCount;
		if (cursor != null) {
			oldCount = cursor.getCount();
		} else {
			oldCount = 0;
		}
		// Example: with 10 rows shown and pageSize 10, rows 0 to 19 are requested. Exactly 20 rows
		// means the next page is already cached and is shown without a request.
		Cursor newCursor = dataLoader.queryCursorFrom(buildListUrl(), 0,
				pageSize + oldCount, CACHE_MAX_AGE);
		if (newCursor.getCount() == oldCount + pageSize) {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			stopRefreshing();
			cursor = newCursor;
			pageIndex++;
			adapter.changeCursor(cursor);
		} else {
			if (newCursor != null) {
				newCursor.close();
			}
			pageIndex++;
			dataLoader.loadSignedPage(buildListUrl(), pageIndex, pageSize,
					REQUEST_LOAD_MORE);
		}

	}

	private void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(CommonUtils.getCurrentDateTime());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from LetterDetailActivity, so the list
		// reloads each time. A uid that cannot be read is only logged.
		if (DZMRApplication.userInfo != null) {
			try {
				userId = DZMRApplication.userInfo.getString("uid");
				loadLetters();
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		} else {
			Toast.makeText(LetterBoxActivity.this, "您还没有登录",
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(LetterBoxActivity.this,
					LoginActivity.class);
			startActivity(intent);
		}

	}

	public void loadLetters() {
		// 清空老的缓存
		dataLoader.clearResource(buildListUrl(), 0, ResourceCache.UNBOUNDED);
		cursor = dataLoader.queryCursorFrom(buildListUrl(), 0, pageSize,
				CACHE_MAX_AGE);
		if (cursor != null && cursor.getCount() > 0) {
			refreshList();
		} else {
			// Uses pageIndex as it currently stands; onLoaded resets it to 1 when a load-more
			// comes back short.
			dataLoader.loadSignedPage(buildListUrl(), pageIndex, pageSize,
					REQUEST_REFRESH);
		}
	}

	public String buildListUrl() {
		return String
				.format(AppConfig.MSG_LIST_URL,
						userId);
	}

	/**
	 * Formats userId and selectedGuid into the delete address. selectedGuid stays empty until a
	 * long press sets it.
	 */
	public String buildDeleteUrl() {
		return String
				.format(AppConfig.LOGIC_DELETE_MSG_URL,
						userId, selectedGuid);
	}

	@Override
	public void onLoaded(int requestTag) {
		switch (requestTag) {
		case REQUEST_REFRESH:
			cursor = dataLoader.queryCursorFrom(buildListUrl(), 0, pageSize,
					CACHE_MAX_AGE);
			if (cursor != null && cursor.getCount() > 0) {
				stopRefreshing();
				refreshList();
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismissDialog();
				}
				stopRefreshing();
				// The empty case still calls refreshList, so the list shows no rows and adapter
				// exists for the later adapter.changeCursor call in REQUEST_LOAD_MORE.
				refreshList();
				Toast.makeText(this, "您还没有收到过信息", Toast.LENGTH_LONG).show();
			}
			break;
		case REQUEST_LOAD_MORE:
			int oldCount;
			if (cursor != null) {
				oldCount = cursor.getCount();
			} else {
				oldCount = 0;
			}
			Cursor newCursor = dataLoader.queryCursorFrom(buildListUrl(), 0,
					pageSize + oldCount, CACHE_MAX_AGE);
			// Fewer rows than oldCount + pageSize means there are no further server pages, so
			// pull-to-load is switched off and pageIndex is reset to 1.
			if (newCursor.getCount() == oldCount + pageSize) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				pageIndex = 1;
			}
			// new cursor include old cursor
			if (cursor != null) {
				cursor.close();
			}
			stopRefreshing();
			cursor = newCursor;
			adapter.changeCursor(cursor);
			break;

		default:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismissDialog();
			}
			stopRefreshing();
			break;
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so onItemClick does not also fire for it. Rows
		// without a Guid tag get a toast instead of the dialog.
		if (view.getTag(R.id.idtag) != null) {
			selectedGuid = view.getTag(R.id.idtag).toString();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("删除信件");
			builder.setMessage("确认删除该信件？");
			builder.setPositiveButton("确定", new DeleteConfirmListener(this));
			builder.setNegativeButton("取消", new DialogDismissListener(this));
			alertDialog = builder.create();
			alertDialog.show();
		} else {
			Toast.makeText(this, "不能删除", Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	/**
	 * Created at construction around a LetterBoxDeleteHandler bound to this activity.
	 */
	Handler handler = new Handler(new LetterBoxDeleteHandler(this));
}
