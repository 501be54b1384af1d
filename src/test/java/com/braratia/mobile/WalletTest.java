/*
 * Exercises the wallet screens against the test server: recharge through Alipay and WeChat,
 * withdrawal with an SMS code, QR scanning, face-to-face payment to another member and the
 * member's own QR code. Balances are read from the server through server.balance, starting at
 * 500.00 for 13800000001 and 120.00 for 13800000002. Scanning is simulated by opening
 * CaptureActivity, calling the preview surface callbacks so the camera opens, then passing a
 * synthetic NV21 frame that holds a QR bitmap to the camera's preview callback. The capture
 * controller is kept in a field so the @After method can tear it down, and PayTask's next-pay
 * answer is reset after each test.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braratia.mobile.camera.CameraManager;
import com.braratia.mobile.ui.activitys.CaptureActivity;
import com.braratia.mobile.ui.activitys.CaptureResultActivity;
import com.braratia.mobile.ui.activitys.ChongZhiActivity;
import com.braratia.mobile.ui.activitys.CreateQrImageActivity;
import com.braratia.mobile.ui.activitys.FaceToFacePaymentResultActivity;
import com.braratia.mobile.ui.activitys.SweepPaymentActivity;
import com.braratia.mobile.ui.activitys.TiXianActivity;
import com.braratia.mobile.ui.activitys.WalletActivity;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.QrCodeHelper;

/**
 * 钱包：充值、提现、扫码、扫码付款、我的二维码
 */
public class WalletTest extends AppTestBase {
	/**
	 * Set only by startCapture; it stays null in tests that do not scan, which closeCapture
	 * checks.
	 */
	private ActivityController<CaptureActivity> capture;

	@Before
	public void knowBeep() {
		// 宿主的 MediaPlayer 要先知道声音的长度（提示音 res/raw/beep）
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	@After
	public void closeCapture() {
		// CameraManager 是全局的：扫码界面走完 onPause（关相机、停解码线程），测试之间不留开着的相机
		if (capture != null)
			capture.pause().stop().destroy();
		// Resets the one-shot paid answer so one not used by pay cannot carry into the next test.
		com.alipay.sdk.app.PayTask.answerPaidForTest(false);
	}

	@Test
	public void walletRowsOpenRechargeAndWithdraw() throws Exception {
		loginAs("13800000001");
		WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		ListView list = wallet.findViewById(R.id.list_wallet);
		// Row 0 must open recharge and row 1 withdrawal.
		shadowOf(list).performItemClick(0);
		assertEquals(ChongZhiActivity.class.getName(), waitForStarted(wallet).getComponent().getClassName());
		shadowOf(list).performItemClick(1);
		assertEquals(TiXianActivity.class.getName(), waitForStarted(wallet).getComponent().getClassName());
	}

	@Test
	public void alipayRechargeUnpaidKeepsBalance() throws Exception {
		loginAs("13800000001");
		ChongZhiActivity recharge = Robolectric.buildActivity(ChongZhiActivity.class).setup().get();
		// The username field is filled from the logged-in member.
		assertEquals("zhangsan", text(recharge, R.id.et_username_cz));
		((EditText) recharge.findViewById(R.id.et_amount_cz)).setText("100");
		((RadioButton) recharge.findViewById(R.id.rb_zhifubao_chongzhi)).setChecked(true);
		click(recharge, R.id.btn_chongzhi_cz);
		// PayTask's default answer is the cancel status, which the app reports as failure; the
		// server balance stays 500.00.
		assertEquals("支付失败", waitForToast());
		assertEquals("500.00", server.balance("13800000001"));
	}

	@Test
	public void alipayRechargePaidCreditsBalance() throws Exception {
		loginAs("13800000001");
		// One paid answer: PayTask posts the success notice to the order's notify_url, so the
		// server credits 100, giving 600.00.
		com.alipay.sdk.app.PayTask.answerPaidForTest(true);
		ChongZhiActivity recharge = Robolectric.buildActivity(ChongZhiActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.et_amount_cz)).setText("100");
		((RadioButton) recharge.findViewById(R.id.rb_zhifubao_chongzhi)).setChecked(true);
		click(recharge, R.id.btn_chongzhi_cz);
		assertEquals("支付成功", waitForToast());
		assertEquals("600.00", server.balance("13800000001"));
	}

	@Test
	public void weChatRechargeIsNotPaid() throws Exception {
		loginAs("13800000001");
		ChongZhiActivity recharge = Robolectric.buildActivity(ChongZhiActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.et_amount_cz)).setText("100");
		click(recharge, R.id.btn_chongzhi_cz); // 默认微信支付
		assertEquals("无法连接微信支付", waitForToast());
		assertEquals("500.00", server.balance("13800000001"));
	}

	@Test
	public void rechargeBadAmountRefused() throws Exception {
		loginAs("13800000001");
		ChongZhiActivity recharge = Robolectric.buildActivity(ChongZhiActivity.class).setup().get();
		((EditText) recharge.findViewById(R.id.et_amount_cz)).setText("0");
		click(recharge, R.id.btn_chongzhi_cz);
		// Zero is refused before any request, so the toast is read right away without waiting.
		assertEquals("金额必须是大于0的数字！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withdrawKeepsRequestForWeChatSignIn() throws Exception {
		loginAs("13800000001");
		TiXianActivity withdraw = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		// The balance is filled in asynchronously, so the test waits for it before typing.
		waitFor(() -> text(withdraw, R.id.et_balance_tx).equals("500.00"));
		assertEquals("13800000001", text(withdraw, R.id.et_phone_tixian));
		((EditText) withdraw.findViewById(R.id.et_amount_tx)).setText("100");
		click(withdraw, R.id.huoquyzm_tixian);
		assertEquals("验证码已发送，请注意查收", waitForToast());
		// The code is taken from the server's record for this phone, as the SMS would carry it.
		String code = server.lastSmsCode("13800000001");
		((EditText) withdraw.findViewById(R.id.et_yanzhengma_tixian)).setText(code);
		click(withdraw, R.id.btn_tixian_tx);
		// 请求留给微信登录之后；微信替身没有人登录，余额不动
		assertEquals("10000.0", DZMRApplication.instance.pendingWithdrawal.amount);
		assertEquals(code, DZMRApplication.instance.pendingWithdrawal.code);
		assertEquals("500.00", server.balance("13800000001"));
	}

	@Test
	public void withdrawScreenStopsWatchingSmsWhenClosed() throws Exception {
		loginAs("13800000001");
		ActivityController<TiXianActivity> controller = Robolectric.buildActivity(TiXianActivity.class).setup();
		TiXianActivity withdraw = controller.get();
		// One SMS content observer must be registered while the screen is open and none after
		// destroy.
		assertEquals(1, shadowOf(withdraw.getContentResolver()).getContentObservers(AppConfig.SMS_URI).size());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(withdraw.getContentResolver()).getContentObservers(AppConfig.SMS_URI).isEmpty());
	}

	@Test
	public void amountsThatAreNoNumberAreRefused() throws Exception {
		loginAs("13800000001");
		SweepPaymentActivity pay = startPayment("DZ100002");
		((EditText) pay.findViewById(R.id.et_jine_sweeppayment)).setText("5-0"); // 电话键盘上的符号
		click(pay, R.id.huoquyzm);
		// The check runs before a code is requested, so the toast is read at once.
		assertEquals("金额格式不正确！", ShadowToast.getTextOfLatestToast());
		TiXianActivity withdraw = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		((EditText) withdraw.findViewById(R.id.et_amount_tx)).setText(".");
		click(withdraw, R.id.huoquyzm_tixian);
		assertEquals("金额格式不正确！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scanOtherCodeShowsText() throws Exception {
		loginAs("13800000001");
		CaptureActivity scan = startCapture();
		// Text that is not a member code must open CaptureResultActivity showing the decoded text,
		// Chinese included.
		feedFrame(QrCodeHelper.createQrCode(scan, 300, 50, "hello 你好"));
		Intent started = waitForStarted(scan);
		assertEquals(CaptureResultActivity.class.getName(), started.getComponent().getClassName());
		CaptureResultActivity result = Robolectric.buildActivity(CaptureResultActivity.class, started).setup().get();
		assertEquals("hello 你好", text(result, R.id.tv_result_cr));
	}

	@Test
	public void payMemberMovesMoney() throws Exception {
		loginAs("13800000001");
		SweepPaymentActivity pay = startPayment("DZ100002");
		// Member details load asynchronously; the username must appear before paying.
		waitFor(() -> text(pay, R.id.tv_username_sweeppayment).equals("lisi"));
		assertEquals("李四", text(pay, R.id.tv_nikename_sweeppayment));
		enterAmountAndCode(pay, "50");
		click(pay, R.id.btn_payment_sweeppayment);
		FaceToFacePaymentResultActivity result = openResult(pay);
		assertEquals("付款成功", text(result, R.id.tv_flag_paymentresultv));
		assertEquals("对方帐户：lisi", text(result, R.id.tv_name_paymentresult_face));
		assertEquals("金额：￥50元", text(result, R.id.tv_money_paymentresult_face));
		// 500.00 minus 50 gives 450.00 for the payer and 120.00 plus 50 gives 170.00 for the
		// payee.
		assertEquals("450.00", server.balance("13800000001"));
		assertEquals("170.00", server.balance("13800000002"));
	}

	@Test
	public void payMemberShortBalanceRefused() throws Exception {
		loginAs("13800000001");
		SweepPaymentActivity pay = startPayment("DZ100002");
		// 600 exceeds the 500.00 balance, so the payment must fail and both balances stay as they
		// were.
		enterAmountAndCode(pay, "600");
		click(pay, R.id.btn_payment_sweeppayment);
		FaceToFacePaymentResultActivity result = openResult(pay);
		assertEquals("余额不足，付款失败", text(result, R.id.tv_flag_paymentresultv));
		assertEquals("500.00", server.balance("13800000001"));
		assertEquals("120.00", server.balance("13800000002"));
	}

	@Test
	public void memberQrCodeScannedOpensPayment() throws Exception {
		// 李四打开“我的二维码”，张三扫它
		loginAs("13800000002");
		// The QR bitmap is taken while 13800000002 is logged in; scanning it as 13800000001 must
		// yield id DZ100002.
		CreateQrImageActivity mine = Robolectric.buildActivity(CreateQrImageActivity.class).setup().get();
		Bitmap qr = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.sweepIV)).getDrawable()).getBitmap();
		loginAs("13800000001");
		CaptureActivity scan = startCapture();
		feedFrame(qr);
		Intent started = waitForStarted(scan);
		assertEquals(SweepPaymentActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("DZ100002", started.getStringExtra("id"));
		// 识别成功时振动一下
		assertEquals(200L, shadowOf((Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	// ---- 辅助 ----

	private static SweepPaymentActivity startPayment(String code) {
		// The "id" extra carries the member code of the payee.
		Intent intent = new Intent().putExtra("id", code);
		return Robolectric.buildActivity(SweepPaymentActivity.class, intent).setup().get();
	}

	/** 填金额，取类型6的验证码并填上 */
	private static void enterAmountAndCode(SweepPaymentActivity pay, String amount) throws Exception {
		((EditText) pay.findViewById(R.id.et_jine_sweeppayment)).setText(amount);
		click(pay, R.id.huoquyzm);
		// The code is sent to the payer, 13800000001, and is read back from the server once the
		// toast confirms it.
		assertEquals("验证码已发送，请注意查收", waitForToast());
		((EditText) pay.findViewById(R.id.et_yanzhengma_sweeppayment)).setText(server.lastSmsCode("13800000001"));
	}

	private static FaceToFacePaymentResultActivity openResult(SweepPaymentActivity pay) throws Exception {
		// Waits for the intent that the payment reply starts, then builds the result screen from
		// it.
		Intent started = waitForStarted(pay);
		assertEquals(FaceToFacePaymentResultActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(FaceToFacePaymentResultActivity.class, started).setup().get();
	}

	/** 打开扫码界面，交出预览的 surface（相机在 surfaceCreated 时打开） */
	private CaptureActivity startCapture() {
		capture = Robolectric.buildActivity(CaptureActivity.class).setup();
		SurfaceView preview = capture.get().findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric's fake holder does not call its callbacks itself, so the test calls
		// surfaceCreated on each.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
		return capture.get();
	}

	/** 把图片放在预览帧中间（NV21，白底），交给相机的预览回调 */
	private static void feedFrame(Bitmap image) throws Exception {
		// Reads CameraManager's private camera through reflection; non-null means surfaceCreated
		// opened it.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(CameraManager.get());
		assertNotNull(camera);
		Camera.Size size = camera.getParameters().getPreviewSize();
		int width = size.width, height = size.height;
		// The image must fit inside the preview frame to be centred.
		assertTrue(image.getWidth() <= width && image.getHeight() <= height);
		// NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes; a
		// 640x480 preview gives 307200 + 153600 = 460800.
		byte[] frame = new byte[width * height * 3 / 2];
		// Luma 0xff makes the background white; chroma 0x80 from width*height on is neutral, so
		// the frame has no colour.
		java.util.Arrays.fill(frame, (byte) 0xff);
		java.util.Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
		// Centring example: a 300-pixel image in a 640-wide preview starts at left 170.
		int left = (width - image.getWidth()) / 2, top = (height - image.getHeight()) / 2;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++) {
				int pixel = image.getPixel(x, y);
				// Gray is the plain mean of red, green and blue, e.g. black gives 0 and white 255;
				// only the luma plane is written.
				int gray = (((pixel >> 16) & 0xff) + ((pixel >> 8) & 0xff) + (pixel & 0xff)) / 3;
				frame[(top + y) * width + left + x] = (byte) gray;
			}
		// Hands the frame to the preview callback the capture code registered on the camera, as a
		// real camera frame would arrive.
		shadowOf(camera).invokePreviewCallback(frame);
	}
}
