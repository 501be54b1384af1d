/*
 * Scans QR codes with the camera, linking the preview surface, the CameraManager singleton and a
 * CaptureHandler that passes results to handleDecode. The camera opens in onResume if the surface
 * survived a pause, otherwise in surfaceCreated. onPause quits the handler and closes the driver,
 * so both are rebuilt on each resume. Decoded text containing "Address=" opens
 * SweepPaymentActivity, and anything else opens CaptureResultActivity. Each decode vibrates, and
 * it also beeps when the ringer is in normal mode.
 */
package com.braratia.mobile.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.braratia.mobile.R;
import com.braratia.mobile.camera.CameraManager;
import com.braratia.mobile.decoding.CaptureHandler;
import com.braratia.mobile.decoding.InactivityTimer;
import com.braratia.mobile.ui.views.ViewfinderView;
import com.braratia.mobile.utils.DebugLog;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫描二维码的Activity
 * 
 */

public class CaptureActivity extends Activity implements SurfaceHolder.Callback,View.OnClickListener {

	
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Kept in step by surfaceCreated and surfaceDestroyed, so initCamera runs once per surface.
	 */
	private boolean hasSurface;
	/**
	 * Set to null on every resume and passed to CaptureHandler as they are.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	/**
	 * Volume on MediaPlayer's 0 to 1 scale, used for both channels.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private static final long VIBRATE_DURATION_MS = 200L;
	
	Button backButton;//返回按钮
	TextView titleView;	//标题
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		
		//该类负责对系统相机进行管理
		CameraManager.init(getApplication());
		
		
		//标题栏实现
		backButton=(Button)findViewById(R.id.barback1);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle1);
		titleView.setText("扫一扫");
		
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// activity在paused时但不会stopped,因此surface仍旧存在；
			// surfaceCreated()不会调用，因此在这里初始化camera
			initCamera(surfaceHolder);
		} else {
			// 重置callback，等待surfaceCreated()来初始化camera
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent or vibrate ringer modes switch off the beep, while vibration stays on either way.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();

	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// Any IOException or RuntimeException when opening the camera is reported as missing
			// camera permission, and the screen closes without creating a handler.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			DebugLog.error(ioe.toString());
			Toast.makeText(CaptureActivity.this, "请开启相机权限", Toast.LENGTH_LONG).show();
			finish();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(CaptureActivity.this, "请开启相机权限", Toast.LENGTH_LONG).show();
			DebugLog.error(e.toString());
			finish();
			return;
		}
		// onPause sets the handler back to null, so each resume with an opened camera creates a
		// fresh one.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(CaptureActivity.this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * 
	 * @Title: handleDecode 
	 * @Description: 二维码识别回调方法
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		// Routes by text: a result ending in "Address=123" sends id "123", the part after the last
		// '=', to SweepPaymentActivity. Text without "Address=" is passed whole to
		// CaptureResultActivity, and either way this screen finishes.
		String resultCode=rawResult.getText();
		if(resultCode.contains("Address=")){
			Intent intent = new Intent(CaptureActivity.this, SweepPaymentActivity.class);
			intent.putExtra("id", resultCode.substring(resultCode.lastIndexOf("=")+1));
			startActivity(intent);
			finish();
		}else{
			Intent intent = new Intent(CaptureActivity.this, CaptureResultActivity.class);
			intent.putExtra("id", resultCode);
			startActivity(intent);
			finish();
		}
		
	}

	private void initBeepSound() {
		// The player is prepared once and reused; if the raw resource fails to load it is set back
		// to null, so decodes stay silent.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				DebugLog.error(e.toString());
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION_MS);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final OnCompletionListener beepCompletionListener = new OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding lets the same prepared player beep again on the next decode without
			// preparing it again.
			mediaPlayer.seekTo(0);
		}
	};
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.barback1:
			finish();
			break;
		default:
			break;
		}
		
	}

}
