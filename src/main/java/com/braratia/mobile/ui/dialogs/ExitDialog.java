package com.braratia.mobile.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.mobile.R;

/**
 * Dialog with a custom layout, assembled through the nested Builder.
 */
public class ExitDialog extends Dialog {

  public ExitDialog(Context context) {
    super(context);
  }

  public ExitDialog(Context context, int theme) {
    super(context, theme);
  }

  @SuppressLint("InflateParams")
  public static class Builder {
    private Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private View contentView;
    /**
     * A boxed value that create() unboxes; false until setCancelable is called.
     */
    private Boolean cancelable = Boolean.FALSE;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    public Builder(Context context) {
      this.context = context;
    }

    /**
     * Set the Dialog message from String
     * 
     * @param message
     * @return
     */
    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    /**
     * Set the Dialog message from resource
     * 
     * @param message
     * @return
     */
    public Builder setMessage(int message) {
      // Casting getText to String fails for styled resource text, because that returns a
      // non-String CharSequence.
      this.message = (String) context.getText(message);
      return this;
    }

    /**
     * Set the Dialog title from resource
     * 
     * @param title
     * @return
     */
    public Builder setTitle(int title) {
      this.title = (String) context.getText(title);
      return this;
    }

    /**
     * Set the Dialog title from String
     * 
     * @param title
     * @return
     */

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setCancelable(Boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    /**
     * Set a custom content view for the Dialog. If a message is set, the
     * contentView is not added to the Dialog...
     * 
     * @param v
     * @return
     */
    public Builder setContentView(View v) {
      this.contentView = v;
      return this;
    }

    /**
     * Set the positive button resource and it's listener
     * 
     * @param positiveButtonText
     * @param listener
     * @return
     */
    public Builder setPositiveButton(int positiveButtonText,
        DialogInterface.OnClickListener listener) {
      this.positiveText = (String) context.getText(positiveButtonText);
      this.positiveListener = listener;
      return this;
    }

    /**
     * Set the positive button text and it's listener
     * 
     * @param positiveButtonText
     * @param listener
     * @return
     */
    public Builder setPositiveButton(String positiveButtonText,
        DialogInterface.OnClickListener listener) {
      this.positiveText = positiveButtonText;
      this.positiveListener = listener;
      return this;
    }

    /**
     * Set the negative button resource and it's listener
     * 
     * @param negativeButtonText
     * @param listener
     * @return
     */
    public Builder setNegativeButton(int negativeButtonText,
        DialogInterface.OnClickListener listener) {
      this.negativeText = (String) context.getText(negativeButtonText);
      this.negativeListener = listener;
      return this;
    }

    /**
     * Set the negative button text and it's listener
     * 
     * @param negativeButtonText
     * @param listener
     * @return
     */
    public Builder setNegativeButton(String negativeButtonText,
        DialogInterface.OnClickListener listener) {
      this.negativeText = negativeButtonText;
      this.negativeListener = listener;
      return this;
    }

    /**
     * Create the custom dialog
     */
    public ExitDialog create() {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // instantiate the dialog with the custom Theme
      final ExitDialog dialog = new ExitDialog(context, R.style.Dialog);
      View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
      dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      ((TextView) layout.findViewById(R.id.title_dialog)).setText(title);
      // This flag sets the title's visibility only; it is never passed to the dialog's own
      // setCancelable.
      if (cancelable)
        ((TextView) layout.findViewById(R.id.title_dialog))
            .setVisibility(View.VISIBLE);
      else
        ((TextView) layout.findViewById(R.id.title_dialog))
            .setVisibility(View.GONE);
      // set the confirm button
      if (positiveText != null) {
        ((Button) layout.findViewById(R.id.positiveButton_dialog))
            .setText(positiveText);
        if (positiveListener != null) {
          ((Button) layout.findViewById(R.id.positiveButton_dialog))
              .setOnClickListener(new ExitPositiveClickListener(this, dialog));
        }
      } else {
        // if no confirm button just set the visibility to GONE
        layout.findViewById(R.id.positiveButton_dialog).setVisibility(
            View.GONE);
      }
      // set the cancel button
      if (negativeText != null) {
        ((Button) layout.findViewById(R.id.negativeButton_dialog))
            .setText(negativeText);
        if (negativeListener != null) {
          ((Button) layout.findViewById(R.id.negativeButton_dialog))
              .setOnClickListener(new NegativeButtonListener(this, dialog));
        }
      } else {
        // if no cancel button just set the visibility to GONE
        layout.findViewById(R.id.negativeButton_dialog).setVisibility(
            View.GONE);
      }
      // set the content message
      if (message != null) {
        ((TextView) layout.findViewById(R.id.message_dialog)).setText(message);
      } else if (contentView != null) {
        // if no message set
        // add the contentView to the dialog body
        ((LinearLayout) layout.findViewById(R.id.ll_message_dialog))
            .removeAllViews();
        ((LinearLayout) layout.findViewById(R.id.ll_message_dialog)).addView(
            contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
      }
      // Sets the layout as the content a second time after addContentView; the result is the
      // layout alone.
      dialog.setContentView(layout);
      return dialog;
    }
  }
}
