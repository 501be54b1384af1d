/*
 * Builds the "more" tab of the main pager as a fixed menu list, where the row subtitles show the
 * unread message count and the cache size. These subtitles are rebuilt on every resume, and a
 * request for the unread count goes out then too when a user is logged in. checkVersion parses the
 * version check response and opens an UpdateDialogFragment when the server version is newer. That
 * dialog routes its buttons back through the static instance to onConfirm or onCancel. onConfirm
 * either installs an APK that is already downloaded or shows a progress dialog while the download
 * reports to handler under MSG_DOWNLOAD.
 */
package com.braratia.mobile.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.adapters.ImageTextAdapter;
import com.braratia.mobile.ui.dialogs.AlertDialogFragment;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.CacheUtil;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.DeviceUtil;
import com.braratia.mobile.utils.GlobalState;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.LocationHelper;
import com.braratia.mobile.utils.ResourceCache;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多导航页：商家申请、站内信、定位、检查更新、清除缓存、意见反馈、联系我们、关于我们
 */
public class ViewPageMainMoreFragment extends Fragment implements LocationHelper.CityCallback,
		AlertDialogFragment.AlertDialogListener {
	/**
	 * Key under which onCityReceived stores the last located city in cityStore.
	 */
	static final String CITY_KEY = "LAST_CITY";
	protected static final int MSG_DOWNLOAD = 2;
	/**
	 * The "what" code that the unread count reply carries when it comes back to handler.
	 */
	protected static final int REQUEST_UNREAD = 300; // 请求未读信件数

	/**
	 * Set by getInstance and read by UpdateDialogFragment.onClick, so the update dialog's buttons
	 * act on this shared fragment.
	 */
	static ViewPageMainMoreFragment instance;

	TextView titleView;
	ListView menuList;
	/**
	 * 导航listview adapter，行的顺序与 MainMoreItemClickListener 的位置一致
	 */
	ImageTextAdapter menuAdapter;
	/**
	 * Row order fixes the positions used elsewhere: index 1 is the message row and index 4 the
	 * cache row in MoreMenuAdapter.getView.
	 */
	Object[] menuItems = new Object[] { "商家申请", "站内信", "定位", "检查更新", "清除缓存", "意见反馈", "联系我们", "关于我们" };

	public LocationHelper cityLocator;
	// 当前城市
	String city;
	ResourceCache cityStore; // 本地化工具类，保存上次定位的城市

	ProgressDialogFragment progressDialog; // 下载新版本的进度
	boolean dataLoaded = false;
	/**
	 * Messages posted to handler are passed to a MainMoreHandler built around this fragment.
	 */
	Handler handler = new Handler(new MainMoreHandler(this));

	/**
	 * The first call creates the fragment, and each later call returns that same object whatever
	 * index is passed.
	 */
	public static Fragment getInstance(int index) {
		if (instance == null)
			instance = new ViewPageMainMoreFragment();
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cityStore lives from onCreate until onDestroy closes and nulls it, which is why
		// onCityReceived checks it for null.
		cityStore = new ResourceCache(getActivity(), null);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
		View contentView = layoutInflater.inflate(R.layout.vp_item_more_main, parent, false);
		titleView = (TextView) contentView.findViewById(R.id.bartitle);
		menuList = (ListView) contentView.findViewById(R.id.lv_vp_item_more);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setText("更多");
		menuAdapter = new MoreMenuAdapter();
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(new MainMoreItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// 刷新缓存大小和未读信件数
		menuAdapter.notifyDataSetChanged();
		if (DZMRApplication.userInfo != null) {
			try {
				String uid = DZMRApplication.userInfo.getString("uid");
				// The uid fills the UNREAD_MESSAGES_URL format and the reply reaches handler
				// tagged REQUEST_UNREAD; if userInfo has no uid, the JSONException is only logged
				// and no request is sent.
				HttpRequestQueue.get(String.format(AppConfig.UNREAD_MESSAGES_URL, uid), handler, REQUEST_UNREAD);
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cityStore.close();
		cityStore = null;
	}

	// 获取到当前城市
	@Override
	public void onCityReceived(String city) {
		this.city = city;
		// The city is also copied to the application object, so it is readable outside this
		// fragment.
		DZMRApplication.instance.city = city;
		if (cityStore != null) {
			cityStore.putLocalValue(CITY_KEY, this.city);
		}
	}

	/**
	 * 处理版本更新接口的返回：有新版本时提示下载
	 */
	void checkVersion(String response) {
		DebugLog.info(response);
		// A null or empty reply is treated as a network failure: the user gets a toast and nothing
		// else happens.
		if (response == null || "".equals(response)) {
			Toast.makeText(getActivity(), "你的网速不给力，请稍后再试！", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			String versionName = info.versionName;
			JSONObject responseJson = CommonUtils.parseJsonObject(response);
			String code = responseJson.getString("code");
			String message = responseJson.getString("message");
			if (code.equals("0")) {
				JSONObject data = responseJson.getJSONObject("data");
				String codeName = data.getString("codename");
				String description = data.getString("FunctionalDescription");
				String apkDown = data.getString("apkDown");
				// A checkUp of "1" sets forceUpdate, which later makes onCancel finish the
				// activity instead of only dismissing the dialog.
				if (data.getString("checkUp").equals("1")) {
					AppConfig.forceUpdate = true;
				} else {
					AppConfig.forceUpdate = false;
				}
				// Versions are compared as floats, so an installed "1.2" against a server "1.5"
				// opens the dialog. An equal or higher installed version shows the up-to-date
				// toast, and a non-numeric version throws and is caught below.
				if (Float.parseFloat(versionName) < Float.parseFloat(codeName)) {
					// The download folder is emptied before the new version is offered.
					DeviceUtil.clearFolder(new File(DeviceUtil.getDownloadPath()));
					AlertDialogFragment newFragment = new UpdateDialogFragment();
					Bundle args = new Bundle();
					args.putString("message", description);
					args.putString("apkDown", apkDown);
					args.putString("title", "最新版本:" + codeName);
					newFragment.setArguments(args);
					newFragment.show(getFragmentManager(), "checkupdates");
					// A non-cancelable dialog ignores back presses, so the user has to press one
					// of the two buttons.
					newFragment.setCancelable(false);
				} else {
					Toast.makeText(getActivity(), "当前已是最新版本！", Toast.LENGTH_LONG).show();
				}
			} else {
				// A non-zero code shows the server's message as a toast.
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any failure here, from the package lookup to a missing JSON field or a float parse,
			// is only logged and the user sees nothing.
			DebugLog.error(e.toString());
		}
	}

	// 确定下载新版本
	@Override
	public void onConfirm(DialogFragment dialog) {
		String apkDown = dialog.getArguments().getString("apkDown");
		// getFileWithProgress is given handler and MSG_DOWNLOAD. If it returns a file that already
		// exists, that file is installed at once; otherwise a progress dialog is shown.
		File file = HttpRequestQueue.getFileWithProgress(apkDown, handler, MSG_DOWNLOAD);

		if (file != null && file.exists()) {
			installApk(file);
		} else {
			progressDialog = ProgressDialogFragment.newInstance("下载中", "正在下载...");
			progressDialog.show(getFragmentManager(), "downloading");
			// Runs the pending show transaction right away instead of on a later pass.
			getFragmentManager().executePendingTransactions();
			progressDialog.setCancelable(false);
		}
	}

	// 取消下载：强制更新时退出
	@Override
	public void onCancel(DialogFragment dialog) {
		// During a forced update, refusing the download closes the activity.
		if (AppConfig.forceUpdate) {
			getActivity().finish();
		} else {
			dialog.dismiss();
		}
	}

	void installApk(File file) {
		// The first-launch flag is set before control passes to the installer.
		DZMRApplication.instance.setFirstLaunch(true);
		Intent install = new Intent(Intent.ACTION_VIEW);
		// ACTION_VIEW with the package archive MIME type hands the file to the system package
		// installer.
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(install);
	}

	/**
	 * 更多页的导航行：站内信行显示未读信件数，清除缓存行显示缓存大小
	 */
	class MoreMenuAdapter extends ImageTextAdapter {

		/**
		 * The rows are the menuItems strings; the false and -1 arguments are passed to
		 * ImageTextAdapter unchanged.
		 */
		MoreMenuAdapter() {
			super(getActivity(), menuItems, false, -1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			TextView subtitle = (TextView) view.findViewById(R.id.tvleft2_item_lv_list_pc);
			if (position == 1) { // 站内信
				// The message row's subtitle view is published through
				// GlobalState.unreadCountView, so it can be reached outside this adapter.
				GlobalState.unreadCountView = subtitle;
				// A count of zero or less shows an empty subtitle rather than "0".
				if (DZMRApplication.instance.unreadCount > 0)
					subtitle.setText("" + DZMRApplication.instance.unreadCount);
				else
					subtitle.setText("");
			} else if (position == 4) { // 清除缓存
				subtitle.setText(CacheUtil.getTotalCacheSize());
			} else {
				// Other rows are cleared because a recycled convertView could still hold text from
				// row 1 or row 4.
				subtitle.setText("");
			}
			return view;
		}
	}

	/**
	 * 新版本提示框：主界面不接收 AlertDialogFragment 的回调，按钮交给更多页处理
	 */
	public static class UpdateDialogFragment extends AlertDialogFragment implements DialogInterface.OnClickListener {

		/**
		 * Takes the dialog built by AlertDialogFragment and replaces its positive and negative
		 * buttons with OK and Cancel, both wired to this fragment's onClick.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstances) {
			AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstances);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), this);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), this);
			return dialog;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// The click is routed through the static instance, so this depends on getInstance
				// having set it.
				instance.onConfirm(this);
			} else {
				instance.onCancel(this);
			}
		}
	}
}
