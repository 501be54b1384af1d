/*
 * Splash screen that checks for a newer app version while a minimum splash time of 5500 ms runs.
 * onCreate records the start time, schedules a timer task, requests the version URL with replies
 * addressed to mHandler under REQUEST_CHECK_UPDATE, and starts the application's service.
 * handleVersionInfo parses the reply and either shows an update dialog or continues. Continuing
 * goes through proceedAfterSplash, which waits out the rest of the 5500 ms before enterMainScreen
 * picks the next screen. The dialog callbacks continue, download and install the APK, or finish
 * when the update is forced.
 */
package com.braratia.mobile.ui.activitys;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.AlertDialogFragment;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.DeviceUtil;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.NetworkUtil;

import java.io.File;
import java.util.Timer;

import org.json.JSONObject;

public class StartActivity extends FragmentActivity implements AlertDialogFragment.AlertDialogListener, ProgressDialogFragment.ProgressDialogListener {
	final static int REQUEST_CHECK_UPDATE=1;
	final static int MSG_DOWNLOAD =2;
	final static int MSG_SPLASH_TIMEOUT = 3;
	ProgressDialogFragment progressDialog;
	/**
	 * Start time in milliseconds; proceedAfterSplash measures the 5500 ms minimum from it.
	 */
	private long tick;
	boolean isDownloading = false;
	Handler mHandler = new Handler(new  StartMessageHandler(this));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		tick = System.currentTimeMillis();

		//计时器，5.5秒后执行
		Timer timer= new Timer();
		timer.schedule(new StartSplashTimerTask(this), 5500);
		
		HttpRequestQueue.get(AppConfig.UPDATE_VERSION_URL, mHandler, REQUEST_CHECK_UPDATE);
		startService(DZMRApplication.instance.serviceIntent);
	}
	
	void handleVersionInfo(String response){
		DebugLog.info(response);
		try {
			// A null or empty reply shows a network toast, continues and then finishes this
			// activity.
			if("".equals(response)||response==null){
					Toast.makeText(StartActivity.this, "你的网速不给力，请稍后再试！", Toast.LENGTH_LONG).show();
					proceedAfterSplash();
					//退出程序
					finish();
				} else {
					PackageInfo info = this.getPackageManager().getPackageInfo(
							this.getPackageName(), 0);
					String versionName = info.versionName;
					try {
						JSONObject responseJson = CommonUtils.parseJsonObject(response);
						String code = responseJson.getString("code");
						String message = responseJson.getString("message");
						if(code.equals("0")){
							JSONObject data = responseJson.getJSONObject("data");
							String codeName = data.getString("codename");
							String description = data.getString("FunctionalDescription");
							String apkDown = data.getString("apkDown");
							if(data.getString("checkUp").equals("1")){
								// forceUpdate decides in onCancel whether declining the update
								// closes the app or continues.
								AppConfig.forceUpdate=true;
							}else{
								AppConfig.forceUpdate=false;
							}
							// Versions are compared as floats: installed "2.1" against server
							// "2.3" shows the dialog, while equal or higher continues. A
							// non-numeric name throws, and the catch below continues.
							if(Float.parseFloat(versionName)<Float.parseFloat(codeName)){
								// Empties the download directory first so no earlier download
								// remains there.
								deleteRecursively(new File(DeviceUtil.getDownloadPath()));
								AlertDialogFragment newFragment= new AlertDialogFragment();
					    		Bundle args = new Bundle();
					    		args.putString("message", description);
					    		// onConfirm reads the download address back from this "apkDown"
					    		// argument.
					    		args.putString("apkDown", apkDown);
					    		args.putString("title", "最新版本:"+codeName);
					    		newFragment.setArguments(args);
					    		newFragment.show(getSupportFragmentManager(), "checkupdates");
					    		newFragment.setCancelable(false);
							}else{
								proceedAfterSplash();
							}
						}else{
							Toast.makeText(this, message, Toast.LENGTH_LONG).show();
							proceedAfterSplash();
						}
					} catch (Exception e) {
						e.printStackTrace();
						proceedAfterSplash();
					}
				}
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.error(e.toString());
			proceedAfterSplash();
		}
	}
	public void proceedAfterSplash(){
		// A reply 2000 ms after tick gives a delay of 3500 ms, so navigation is posted for then; a
		// reply after 6000 ms gives a negative delay and navigates at once.
		long delay = tick + 5500 -  System.currentTimeMillis();
		if(delay > 0)
			mHandler.postDelayed(new StartNavigateRunnable(this), delay);
		else
			enterMainScreen();		
	}
	
	final void enterMainScreen(){
		boolean network = NetworkUtil.isNetworkAvailable(this);
		// With a network, a first launch goes to GuidePageActivity and later launches to
		// MainActivity; without one MainActivity always opens. Each path finishes this activity.
		if(network){
			if(DZMRApplication.instance.isFirstLaunch()){
				Intent intent = new Intent(StartActivity.this, GuidePageActivity.class);
				startActivity(intent);
				finish();
			}else{
				Intent intent = new Intent(StartActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}else{
			Intent intent = new Intent(StartActivity.this, MainActivity.class);
			startActivity(intent);
			finish();	
		}
	}
	
	@Override
	public void onAccepted(DialogFragment dialog) {
		proceedAfterSplash();
	}
	
    @Override
    public void onRejected(DialogFragment dialog) {
		proceedAfterSplash();
	}


    @Override
    public void onConfirm(DialogFragment dialog) {
        String apkDown = dialog.getArguments().getString("apkDown");
        File file = HttpRequestQueue.getFileWithProgress(apkDown, mHandler, MSG_DOWNLOAD);

        // A returned file that exists on disk is installed directly; otherwise a non-cancellable
        // progress dialog is shown.
        if (file != null && file.exists()) {
            installApk(file);
        } else {
            this.progressDialog =ProgressDialogFragment.newInstance("下载中", "正在下载...");
            this.progressDialog .show(getSupportFragmentManager(), "downloading");
            // Commits the show transaction now, so the dialog is attached before the queued
            // MSG_DOWNLOAD messages are handled.
            getSupportFragmentManager().executePendingTransactions();
            this.progressDialog.setCancelable(false);
            // Queues ten MSG_DOWNLOAD messages at 0, 1000, ..., 9000 ms.
            for (int i = 0; i < 10; i++) {
                mHandler.sendEmptyMessageDelayed(MSG_DOWNLOAD, 1000 * i);
            }
        }
    }
	
	
	@Override
	public void onCancel(DialogFragment dialog) {
		if (AppConfig.forceUpdate) {
			finish();
		}else{
			dialog.dismiss();
			proceedAfterSplash();
		}
	}
	
	public void installApk(File file) {
		// Marking the next start as a first launch makes enterMainScreen show GuidePageActivity
		// after the update when a network is available.
		DZMRApplication.instance.setFirstLaunch(true);
		DZMRApplication.instance.saveSettings();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	/**
	 * Deletes children depth-first, since File.delete only removes empty directories; a missing
	 * dir is left alone.
	 */
	private static void deleteRecursively(File dir) {  
        if (dir.exists()) {
        File [] files = dir.listFiles();  
        for (File file : files) {  
            if (file.isDirectory())  
            	deleteRecursively(file);  
            file.delete();  
        }  
        dir.delete();  
        }
    } 
}
