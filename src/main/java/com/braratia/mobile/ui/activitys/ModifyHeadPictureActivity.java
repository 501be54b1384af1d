/*
 * Lets a logged-in user replace their profile picture. A photo comes from the camera or the
 * gallery, goes through the system crop activity at 300x300, and the cropped bitmap is saved as a
 * timestamped JPEG under external storage and previewed in headImage. The saved path in imagePath
 * is the state shared between onActivityResult and the confirm button. Pressing confirm passes
 * that path to uploadPicture, which shows a progress dialog and runs UploadPhotoRunnable on a new
 * thread. Each request code ties one startActivityForResult call to its branch in
 * onActivityResult.
 */
package com.braratia.mobile.ui.activitys;

import com.braratia.mobile.utils.AppConfig;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.braratia.mobile.DZMRApplication;
import com.braratia.mobile.R;
import com.braratia.mobile.ui.dialogs.ProgressDialogFragment;
import com.braratia.mobile.ui.views.CircleImageView;
import com.braratia.mobile.utils.BitmapUtil;
import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.DebugLog;
import com.braratia.mobile.utils.FileUploader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;

/**
 * 我的信息修改头像
 */
@SuppressLint({"SimpleDateFormat","SdCardPath"})           
public class ModifyHeadPictureActivity extends FragmentActivity implements View.OnClickListener{
	Button backButton;
	TextView titleText;
	Button takePictureButton;
	Button choosePictureButton;
	CircleImageView headImage;
	Button confirmButton;
	
	// Refreshed from the application's userInfo JSON on every onResume.
	String userId;
	String userTypeName;
	// Request codes used to tell apart results arriving in onActivityResult: gallery pick, camera
	// capture and crop each have their own.
	public static final int REQUEST_UPLOAD = 1003 ;
	int REQUEST_CROP = 1004;
	int REQUEST_PICK_IMAGE = 1001;
	int REQUEST_CAMERA = 1002;
	// Scaled copy of the last crop made by BitmapUtil.resizeSquare with size 100; it is only shown
	// in headImage, while the saved file holds the full crop.
	Bitmap croppedBitmap;
	  /* 上传到服务器的文件File*/
	 String imagePath ="";
	ProgressDialogFragment progressDialog;
	// The field initializer runs when the activity is constructed on the main thread, so the
	// handler is bound to the main looper and messages sent to it are handled there by the
	// callback.
	private Handler handler = new Handler(new ModifyHeadPictureHandlerCallback(this));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyheadpicture);	
		// When no user is stored, a toast is shown and LoginActivity is started, but onCreate
		// still goes on to set up the views and listeners.
		if(DZMRApplication.userInfo==null){
			Toast.makeText(this, "您还没有登录！", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, LoginActivity.class));
		}
		titleText = (TextView) findViewById(R.id.bartitle1);
		headImage= (CircleImageView) findViewById(R.id.iv_head_mhp);
		titleText.setText("我的头像");
		backButton = (Button)findViewById(R.id.barback1);
		takePictureButton = (Button)findViewById(R.id.btn_takepicture);
		choosePictureButton = (Button)findViewById(R.id.btn_choosepicture);
		confirmButton = (Button)findViewById(R.id.btn_wancheng);
		backButton.setOnClickListener(this);
		takePictureButton.setOnClickListener(this);
		choosePictureButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reading the user on each resume picks up a login made in LoginActivity after returning;
		// on a JSONException the fields keep their previous values.
		if (DZMRApplication.userInfo != null) {
			try {
				userId=DZMRApplication.userInfo.getString("uid");
				userTypeName=DZMRApplication.userInfo.getString("TypeName");

			} catch (JSONException e) {
				DebugLog.error(e.toString());
			} 
			}	
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_takepicture:
			Toast.makeText(this, "照相机", Toast.LENGTH_LONG).show();
			// Without an output extra, the capture intent returns only a small thumbnail in the
			// "data" extra, which the REQUEST_CAMERA branch reads.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			startActivityForResult(intent, REQUEST_CAMERA);
			break;
		case R.id.btn_choosepicture:
			Toast.makeText(this, "选择本地图片", Toast.LENGTH_LONG).show();
			 intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
			break;
		case R.id.btn_wancheng:
			// imagePath stays "" until a crop has been saved, so confirming before any crop passes
			// new File("").
			uploadPicture(new File(imagePath));
			break;
		case R.id.barback1:
			finish();
			break;
		}
		
	}
	/**
	 * 上传头像
	 */
	public void uploadPicture(File file)
	{
		progressDialog= ProgressDialogFragment.newInstance(null, "正在提交...", true); 
		progressDialog.show( getSupportFragmentManager(), "commiting"); 
		 new  Thread( new UploadPhotoRunnable(this,file)).start(); 
	}
	 @Override                                                                                                                           
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    super.onActivityResult(requestCode, resultCode, data);
		    // A gallery result hands its content Uri to cropUri; a cancelled pick or a missing
		    // Intent both end in the same toast.
		    if(requestCode== REQUEST_PICK_IMAGE){
		    	if (resultCode == RESULT_OK) {
					if (data != null) {
						Uri uri = data.getData();
						 cropUri(uri);
					}else{
						Toast.makeText(this, "没有获得该图片", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(this, "没有获得该图片", Toast.LENGTH_LONG).show();
				}	
		    }else if(requestCode==REQUEST_CAMERA){	
				if (resultCode == RESULT_OK) {
					Bitmap photo = (Bitmap) data.getExtras().get("data");
					cropBitmap(photo);
				}else{
					Toast.makeText(this, "没有获得该图片", Toast.LENGTH_LONG).show();
				}
			}else if(requestCode == REQUEST_CROP) {
               // return-data was requested, so the crop comes back as a Bitmap in the "data"
               // extra; a null Intent, as on cancel, does nothing.
               if(data!=null)	{
				Bitmap cropped = (Bitmap) data.getParcelableExtra("data");
				FileOutputStream out = null;
				// The pattern gives a 14-digit name with one-second resolution, so two crops saved
				// in the same second share a name and the second overwrites the first.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
						
				String time = dateFormat.format(new Date());
				String card = Environment.getExternalStorageDirectory().getPath();
				File folder=new File(card + "/DCIM");
				// Saves into DCIM/Camera when a DCIM folder exists, otherwise into Camera at the
				// storage root, creating the folder if needed; if mkdirs fails, imagePath is not
				// updated and keeps its previous value.
				if(folder.exists()){
					folder = new File(card + "/DCIM/Camera");
					if (!folder.exists()) {
						// 创建文件夹
						if (folder.mkdirs()) {
							imagePath = card + "/DCIM/Camera/" + time + ".jpg";
						}
					} else {
						imagePath = card + "/DCIM/Camera/" + time + ".jpg";
					}
				}else{
					folder = new File(card + "/Camera");
					if (!folder.exists()) {
						// 创建文件夹
						if (folder.mkdirs()) {
							imagePath = card + "/Camera/" + time + ".jpg";
						}
					} else {
						imagePath = card + "/Camera/" + time + ".jpg";
					}
				}
				try {

					// On FileNotFoundException the trace is printed and the preview is left
					// unchanged, because the resize and setImageBitmap come after the write.
					out = new FileOutputStream(imagePath);
					cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
					croppedBitmap = BitmapUtil.resizeSquare(cropped, 100);
					headImage.setImageBitmap(croppedBitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// Flush and close run whether or not the write succeeded; out stays null if
					// the stream could not be opened.
					try {
						if (out != null) {
							out.flush();
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
               }
			}

		 
	    }
	 protected void cropBitmap(Bitmap bitmap) {
			startActivityForResult(ModifyHeadPictureActivity.createCropIntent(bitmap),REQUEST_CROP);
		}
		
		
		// Passes the bitmap itself as the "data" extra rather than a Uri, with the same 300x300
		// and return-data options as cropUri, so both paths land in the REQUEST_CROP branch in the
		// same form.
		public static Intent createCropIntent(Bitmap bitmap) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setType("image/*");
			intent.putExtra("data", bitmap);
			intent.putExtra("crop", "true");
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
					.toString());
			intent.putExtra("noFaceDetection", true);

			return intent;
		}
	/**
	 * 裁剪选中的图片，结果以 REQUEST_CROP 返回
	 */
	private void cropUri(Uri uri){
		Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");               
	    intent.putExtra("crop", "true");
	    intent.putExtra("outputX", 300);
	    intent.putExtra("outputY", 300);
	    intent.putExtra("scale", true);
	    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	    intent.putExtra("noFaceDetection", true);
	    intent.putExtra("return-data", true);
	    startActivityForResult(intent, REQUEST_CROP);
	}
	/**
	 * 上传头像的线程
	 */
	public class UploadThread extends Thread {
		/**
		 * Puts a "sign" entry, computed by CommonUtils.buildSign over the params and the URL, into
		 * the same map it was given, so that map must be mutable; it then hands file, params, URL
		 * and handler to FileUploader.upload.
		 */
		File file;
		Map<String, String> params;

		public UploadThread(File file, Map<String, String> params) {
			this.file = file;
			this.params = params;
		}

		@Override
		public void run() {
			String url = AppConfig.USER_PIC_URL;
			params.put("sign", CommonUtils.buildSign(params, url));
			FileUploader.upload(file, params, url,
					handler);
			
		}

	}
	
}
