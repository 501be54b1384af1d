/*
 * Loading dialog with an animated image and an optional message, run through one static instance
 * and the context that last constructed a dialog. create builds and centres the shared instance.
 * showDialog rebuilds it from the stored context after dismissDialog has cleared it. setMessage
 * writes text into the shared instance's layout.
 */
package com.braratia.mobile.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.mobile.R;

/***
 * @describe 自定义的进度条
 * 
 */
public class CustomProgressDialog extends Dialog {

  /**
   * Overwritten by every constructor. showDialog and onKeyDown use it.
   */
  private static Context context = null;

  private static CustomProgressDialog instance = null;

  public CustomProgressDialog(Context context) {
    super(context);
    CustomProgressDialog.context = context;
  }

  public CustomProgressDialog(Context context, int theme) {
    super(context, theme);
    CustomProgressDialog.context = context;
  }

  public static CustomProgressDialog create(Context context) {
    instance = new CustomProgressDialog(context, R.style.CustomProgressDialog);
    instance.setContentView(R.layout.customprogressdialog);

    instance.getWindow().getAttributes().gravity = Gravity.CENTER;

    return instance;
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Starts the frame animation on the shared instance's image background whenever focus changes.
    // The background must be an AnimationDrawable, or the cast fails.
    if (instance != null) {
      ImageView loadingImageView = (ImageView) instance
          .findViewById(R.id.loadingImageView);

      // 获取ImageView上的动画背景
      AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView
          .getBackground();

      // 开始动画
      animationDrawable.start();
    }
  }

  public CustomProgressDialog withMessage(String message) {
    return instance;
  }

  public CustomProgressDialog setMessage(String message) {
    // Acts on the shared instance, which is not necessarily this object. The text is left
    // unchanged when the layout has no message view.
    TextView loadingMsgView = (TextView) instance
        .findViewById(R.id.id_tv_loadingmsg);

    if (loadingMsgView != null) {
      loadingMsgView.setText(message);
    }

    return instance;
  }

  public void showDialog() {
    if (instance == null) {
      instance = create(context);
    }

    instance.show();
  }

  public void dismissDialog() {
    if (instance != null) {
      instance.dismiss();
      instance = null;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back dismisses the shared dialog and finishes the stored context, which must be an Activity.
    // True is returned for every key, so no key press reaches the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && instance != null) {
      instance.dismissDialog();
      ((Activity) context).finish();
    }

    return true;
  }
}
