/*
 * Runs the launch screen in Robolectric, lets its timed hand-off fire, then builds whatever
 * activity it started and dumps each screen's visible texts and a 480x800 PNG. run drives the main
 * looper by hand: idleFor advances the clock, and a later idle loop lets posted work settle before
 * show measures, lays out and draws the decor view. printTexts walks the view tree depth-first,
 * skipping any subtree that is not VISIBLE.
 */
package com.braratia.mobile;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratia.mobile.ui.activitys.StartActivity;

/**
 * 启动命令（mvn -q test -Dtest=RunApp）：在 Robolectric 中运行启动页，过了 5.5 秒后打印接着出现的界面上的文字，
 * 并把截图存到 target/ 下。不属于测试集。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {

	@Test
	public void run() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		show(start);
		// A real pause gives work on other threads time to post before the clock moves.
		Thread.sleep(1000);
		// Runs every main-looper task due within 5600 ms of simulated time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5600));
		Intent next = shadowOf(start).getNextStartedActivity();
		if (next == null) {
			System.out.println("启动页之后没有打开新界面");
			return;
		}
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, next).setup().get();
		// 100 rounds of idle with 30 ms real pauses, about 3 seconds, let asynchronous loads post
		// and run.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
		show(screen);
	}

	private static void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName());
		printTexts(root);
		// Exact 480x800 measure and layout give the views sizes to draw with, though no window is
		// attached.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Named by simple class name, so a rerun overwrites the previous screenshot.
		File file = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("截图：" + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
