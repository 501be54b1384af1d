/*
 * Shows an event image, loaded from a URL, in a borderless dialog with a close button, and reports
 * image and close clicks to the host activity. The URL arrives through the constructor and the
 * arguments. onAttach captures the activity, inflater, loader and listener. onCreateDialog
 * inflates the layout, starts the image load and attaches EventCloseClickListener and
 * EventImageClickListener, which call back through the shared listener field.
 */
package com.braratia.mobile.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.braratia.mobile.R;
import com.braratia.mobile.utils.ViewImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

@SuppressLint("InflateParams")
public class EventDialogFragment extends DialogFragment {
	public static interface EventDialogListener {
		public void onImageClick(DialogFragment dialog);
		public void onCloseClick(DialogFragment dialog);
	}
	/**
	 * Null when the host activity does not implement EventDialogListener, in which case both click
	 * listeners do nothing.
	 */
	EventDialogListener listener;
	ImageView eventImage;
	Button closeButton;
	View contentView;
	LayoutInflater inflater;
	String imageUrl;
	ViewImageLoader helper;
	Dialog dialog;
	Activity activity;
	
	public EventDialogFragment(String url) {
		imageUrl = url;
		// The URL is also kept in the arguments, which the framework restores when it recreates
		// the fragment through the empty constructor.
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}
	
	public EventDialogFragment() {
	}
	
  @Override
  public void onAttach(Activity activity) {
      super.onAttach(activity);
      try {
      	// The activity, inflater and loader are stored before the cast, so they stay available
      	// when the host does not implement the listener; onCreateDialog uses the inflater
      	// unconditionally.
      	this.activity = activity;
          inflater = activity.getLayoutInflater();
          helper = new ViewImageLoader(activity);
          listener = (EventDialogListener) activity;
      }
      catch(ClassCastException e) {
      	listener = null;
      }
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
  	Dialog dialog = new Dialog(getActivity(), R.style.Dialog_No_Border);
  	// The arguments take priority over the field, so a recreated fragment still has its URL.
  	if (getArguments() != null)
  		imageUrl = getArguments().getString("url");
      contentView = inflater.inflate(R.layout.activity_event, null);
      closeButton = (Button) contentView.findViewById(R.id.btn_close_event_activity);
      eventImage = (ImageView) contentView.findViewById(R.id.iv_event_activity);     
      
      if (imageUrl != null && !imageUrl.equals("")) {
	      	// Images are cached in memory and on disk, decoded as RGB_565 at two bytes per pixel,
	      	// scaled down to the target size and faded in over 50 ms.
	      	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
	              .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(50))
	              .bitmapConfig(Bitmap.Config.RGB_565)
	           .imageScaleType(ImageScaleType.EXACTLY).build();
	      	
	      	// The loader is configured again every time a dialog is created, with a 16 MB (16 *
	      	// 1024 * 1024 bytes) memory cache that evicts less frequently used images.
	      	ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getActivity())
	      	.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache(16 * 1024 * 1024))
	          .defaultDisplayImageOptions(options)
	          .build();
	      	
	      	ImageLoader.getInstance().init(configuration);
	      	
	      	ImageLoader.getInstance().displayImage(imageUrl, eventImage);
      }
      else {
      	// With no URL, dismiss is called on the dialog before it has been shown. The content and
      	// listeners below are still set and the dialog is still returned.
      	dialog.dismiss();
      }
      
      closeButton.setOnClickListener(new EventCloseClickListener(this));
      
      eventImage.setOnClickListener(new EventImageClickListener(this));
      
      dialog.setContentView(contentView);
      
      return dialog;
  }
}
