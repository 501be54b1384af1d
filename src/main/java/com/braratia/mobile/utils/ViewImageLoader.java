/*
 * Fills Android views with images downloaded through HttpRequestQueue and with text, dates,
 * ratings and HTML read from JSON. Each image request passes the shared handler, a TYPE_ message
 * constant and a Bundle of ids to HttpRequestQueue.getFile. When a file comes back at once it is
 * applied straight away. Otherwise the target is remembered, either by a view tag or as a SpanTask
 * in pendingSpans under its id, so a later delivery can still find it. While paused,
 * pendingTargets holds image targets, and resume applies them all. Every id or tag lookup goes
 * through rootView.
 */
package com.braratia.mobile.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ViewImageLoader {
	/**
	 * Bound to this loader and handed to every HttpRequestQueue.getFile call, along with a TYPE_
	 * constant and a Bundle that identifies the target view or task.
	 */
	Handler handler = new Handler(new ImageMessageHandler(this));
	/**
	 * Written only by pause and resume in this class; resume also drains pendingTargets.
	 */
	boolean paused;

	/**
	 * Image targets held back while paused; resume applies them in insertion order, then empties
	 * the list.
	 */
	List<ImageTarget> pendingTargets = new ArrayList<ViewImageLoader.ImageTarget>();

	/**
	 * Span tasks whose file was not ready when requested, keyed by SpanTask.id, the same value
	 * stored under KEY_SPAN_TASK_ID in the request Bundle.
	 */
	@SuppressLint("UseSparseArrays")
	HashMap<Integer, SpanTask> pendingSpans = new HashMap<Integer, ViewImageLoader.SpanTask>();

	/**
	 * Pairs a view id with a downloaded file; resume resolves the id through rootView via
	 * setImageFile.
	 */
	public static class ImageTarget {
		public int viewId;
		public File file;

		public ImageTarget(int viewId, File file) {
			this.viewId = viewId;
			this.file = file;
		}
	}

	/**
	 * A list image is found by tag inside the view parentViewId, not by id, because list rows reuse
	 * the same view ids.
	 */
	public static class ListImageTask extends ImageTarget {
		/**
		 * Boxed so that a missing value can be null; applyListImage does nothing when position or
		 * viewId is null.
		 */
		public Integer parentViewId;
		public Integer position;

		public ListImageTask(int viewId, File file, Integer parentViewId,
				Integer position) {
			super(viewId, file);
			this.parentViewId = parentViewId;
			this.position = position;
		}
	}

	/**
	 * Remembers which placeholder ImageSpan in which builder and TextView to replace once the
	 * image file exists; ids come from a counter shared with PositionedSpanTask.
	 */
	public static class SpanTask {
		private SpanTask() {
		}

		/**
		 * Takes the id under LOCK, so concurrent callers never get the same value; ids run 1, 2, 3
		 * and so on across all loaders in the process.
		 */
		public static SpanTask createSpanTask() {
			SpanTask st = new SpanTask();
			synchronized (LOCK) {
				st.id = nextId;
				nextId += 1;
			}
			return st;
		}

		/**
		 * Guards nextId for both createSpanTask and createPositionedTask.
		 */
		protected static Object LOCK = new Object();
		/**
		 * Static, so ids stay unique across every loader instance and both task kinds, and
		 * pendingSpans keys never collide.
		 */
		protected static int nextId = 1;

		public int id;
		public TextView textView;
		public SpannableStringBuilder builder;
		public ImageSpan span;
	}

	/**
	 * Instead of holding the TextView, records its id and list position, which applyPositionedTask
	 * turns back into the tag set on whichever TextView currently shows that row.
	 */
	public static class PositionedSpanTask extends SpanTask {
		public int viewId;
		public int position;

		/**
		 * Same as createPositionedTask, typed as the base class.
		 */
		public static SpanTask obtainTask() {
			return createPositionedTask();
		}

		public PositionedSpanTask() {
		}

		/**
		 * Draws from the same counter as createSpanTask, so a positioned task never shares an id
		 * with a plain one.
		 */
		public static PositionedSpanTask createPositionedTask() {
			PositionedSpanTask st = new PositionedSpanTask();
			synchronized (LOCK) {
				st.id = nextId;
				nextId += 1;
			}
			return st;
		}
	}

	/**
	 * Root for every findViewById and findViewWithTag in this class; with the Activity constructor
	 * it is the activity's content view.
	 */
	private View rootView;

	/**
	 * The activity doubles as the Context that setImageFromFile uses for dp-to-pixel conversion.
	 */
	public ViewImageLoader(Activity activity) {
		this.context = activity;
		rootView = activity.findViewById(android.R.id.content);
	}

	/**
	 * The caller picks the lookup root; views outside it cannot be reached by the id-based
	 * methods.
	 */
	public ViewImageLoader(Context context, View root) {
		this.context = context;
		rootView = root;
	}

	public void pause() {
		paused = true;
	}

	/**
	 * Clears the flag first, then applies each held target. A ListImageTask is tested first
	 * because it is also an ImageTarget: it is found by tag inside its parent, while a plain
	 * target is found by id. Clearing afterwards means each target is applied once.
	 */
	public void resume() {
		paused = false;
		for (ImageTarget target : pendingTargets) {
			if (target instanceof ListImageTask) {
				ListImageTask listTask = (ListImageTask) target;
				applyListImage(listTask.parentViewId, listTask.position,
						listTask.viewId, listTask.file);
			} else {
				setImageFile(target.viewId, target.file);
			}
		}
		pendingTargets.clear();
	}

	/**
	 * Used only to convert the fixed dp sizes in setImageFromFile into pixels.
	 */
	private Context context;

	/**
	 * Bundle keys carried with each request so a delivered file can be matched back to its view,
	 * parent, list position or span task.
	 */
	static final String KEY_VIEW_RESOURCE_ID = "ViewResourceID";
	static final String KEY_POSITION = "Position";
	static final String KEY_PARENT_VIEW_ID = "ParentViewID";
	static final String KEY_TEXT_VIEW_ID = "TextViewID";
	static final String KEY_SPAN_TASK_ID = "SPANTASKID";

	// Message types for handler
	static final int TYPE_IMAGE = 100;
	/**
	 * TYPE_IMAGE is used for single images, TYPE_SPAN for SpanTask requests and
	 * TYPE_POSITIONED_SPAN for PositionedSpanTask requests.
	 */
	static final int TYPE_SPAN = 101;
	static final int TYPE_POSITIONED_SPAN = 102;
	static final int TYPE_OTHER = 103;

	/**
	 * The tag must be built exactly as loadImageForItem builds it; for example, position 3 and
	 * view id 42 give "setListViewImageSrc_3_42". Nothing happens if the parent, the tagged view,
	 * position or viewId is missing.
	 */
	void applyListImage(Integer parentViewId, Integer position, Integer viewId, File file) {
		View parentView = rootView.findViewById(parentViewId);
		if ((parentView != null) && (position != null) && (viewId != null)) {
			ImageView image = (ImageView) parentView
					.findViewWithTag("setListViewImageSrc_" + position + "_"
							+ viewId);	
			if (image != null) {
				setImageFromFile(image, file);
			}
		}	
	}


	/**
	 * A missing or non-string field makes getString throw; the error is logged and nothing is
	 * loaded.
	 */
	public void loadImageFromJson(View parent, int position, ImageView image,
			JSONObject json, String fieldName, int imageWidthDp,
			int imageHeightDp) {

		String url = null;
		try {
			url = json.getString(fieldName);
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		if (url != null) {
			loadImageForItem(parent, position, image, url);
		}

	}

	/**
	 * Same as loadImageFromJson, except that pre is glued in front of the field value before the
	 * request.
	 */
	public void loadImageFromJsonWithPrefix(View parent, int position, ImageView image,
			JSONObject json, String fieldName, int imageWidthDp,
			int imageHeightDp, String pre) {
		
		String url = null;
		try {
			url = json.getString(fieldName);
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		if (url != null) {
			loadImageForItem(parent, position, image, pre + url);
		}
	}
	
	/**
	 * The bare image-host address, with or without a trailing slash, is skipped. The Bundle
	 * carries image, position and parent ids so that a later delivery can rebuild the row tag.
	 */
	public void loadImageForItem(View parent, int position, ImageView image,
			String url) {
		if (url.equals("http://www.imagehost.example")
				|| url.equals("http://www.imagehost.example/")) {
			return;
		} else {
			Bundle otherData = new Bundle();
			otherData.putInt(KEY_VIEW_RESOURCE_ID, image.getId());
			otherData.putInt(KEY_POSITION, position);
			otherData.putInt(KEY_PARENT_VIEW_ID, parent.getId());
			File file = HttpRequestQueue.getFile(url, handler,
					TYPE_IMAGE, otherData);
			// File already available: show it now and drop the tag, so that a later delivery for
			// the old row cannot find this recycled view.
			if (file != null) {
				setImageFromFile(image, file);
				image.setTag(null);
			} else {
				// Tag the view with its row position and id so that applyListImage can locate it
				// after rows are reused; the empty File does not exist, so setImageFromFile takes
				// its clearing branch.
				image.setTag("setListViewImageSrc_" + position + "_"
						+ image.getId());

				// clear any previous image on this view
				setImageFromFile(image, new File(""));
			}
		}

	}


	/**
	 * Looks the view up under rootView; an unknown id is ignored.
	 */
	public void setImageFile(int imageViewId, File file) {
		ImageView image = (ImageView) rootView.findViewById(imageViewId);
		if (image != null) {
			setImageFromFile(image, file);
		}
	}

	/**
	 * Anything that is not an existing regular file clears the image. A real file is decoded
	 * down-sampled toward a 125 by 90 dp box, converted to pixels with context, and shown
	 * centre-cropped.
	 */
	public void setImageFromFile(ImageView image, File file) {

		if (file != null && file.exists() && file.isFile()) {
			Bitmap scaled = BitmapScaleUtil.decodeSampledBitmap(file, DensityUtil.dipToPx(context, 125.0F), DensityUtil.dipToPx(context, 90.0F));

			image.setImageBitmap(scaled);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			image.setImageDrawable(null);
		}
	}

	/**
	 * When getFile returns null, the view is left untouched here and the request's Bundle carries
	 * the id for a later delivery.
	 */
	public void loadImageById(int imageViewId, String url) {
		if (url != null && url.length() > 0) {
			Bundle otherData = new Bundle();
			otherData.putInt(KEY_VIEW_RESOURCE_ID, imageViewId);
			File file = HttpRequestQueue.getFile(url, handler,
					TYPE_IMAGE, otherData);
			if (file != null) {
				setImageFile(imageViewId, file);
			}
		}
	}


	/**
	 * Like loadImageById, but an immediately available file is scaled to w by h through
	 * setScaledImage.
	 */
	public void loadImageScaled(final Activity activity, 
			ImageView image, String url, int w, int h) {

		if (url != null && url.length() > 0) {
			Bundle otherData = new Bundle();
			otherData.putInt(KEY_VIEW_RESOURCE_ID, image.getId());
			File file = HttpRequestQueue.getFile(url, handler,
					TYPE_IMAGE, otherData);
			if (file != null) {
				setScaledImage(activity, image, file, w, h);
			}
		}
	}

	/**
	 * The dialog is dismissed only when no file comes back at once; with a file it stays open, and
	 * with an empty URL nothing is done.
	 */
	public void loadImageScaledOrDismiss(final Activity activity,  
			ImageView image, String url, int w, int h, Dialog theLoaderToDismiss) {

		if (url != null && url.length() > 0) {
			Bundle otherData = new Bundle();
			otherData.putInt(KEY_VIEW_RESOURCE_ID, image.getId());
			File file = HttpRequestQueue.getFile(url, handler,
					TYPE_IMAGE, otherData);
			if (file != null) {
				setScaledImage(activity, image, file, w, h);
			} else {
				if (theLoaderToDismiss!=null) {
					theLoaderToDismiss.dismiss();
				}
			}
		}
	}
	
	
	/**
	 * Unknown ids are ignored; otherwise the work goes to setScaledImage.
	 */
	public void setImageFileScaled(final Activity activity,
			int imageViewId, File file, int w, int h) {

		ImageView image = (ImageView) rootView.findViewById(imageViewId);
		if (image != null) {
			setScaledImage(activity, image, file, w, h);
		}

	}

	/**
	 * Unlike setImageFromFile, there is no exists check: the whole file is decoded and then scaled
	 * to w by h by BitmapScaleUtil. Only a null file clears the view.
	 */
	public void setScaledImage(final Activity activity, ImageView image,
			File file, int w, int h) {


		if (file != null) {
			Bitmap scaled = BitmapScaleUtil.scaleBitmap(activity,
					BitmapFactory.decodeFile(file.getPath()), w, h);

			image.setImageBitmap(scaled);
		} else {
			image.setImageBitmap(null);
		}
	}

	/**
	 * The empty branch makes the bare image-host address load nothing.
	 */
	public void loadImageScaledById(final Activity activity, int imageViewId,
			String url, int w, int h) {
		if (url != null && url.length() > 0) {
			if (url.equals("http://www.imagehost.example")
					|| url.equals("http://www.imagehost.example/")) {
			} else {
				Bundle otherData = new Bundle();
				otherData.putInt(KEY_VIEW_RESOURCE_ID, imageViewId);
				File file = HttpRequestQueue.getFile(url, handler,
						TYPE_IMAGE, otherData);
				if (file != null) {
					setImageFileScaled(activity, imageViewId, file, w, h);
				}
			}

		}
	}

	/**
	 * Applies the file only when getFile returns one at once; an empty URL or the bare host
	 * address leaves the view unchanged.
	 */
	public void loadImageUrl(ImageView image, String url) {

		if (url != null && url.length() > 0) {
			if (url.equals("http://www.imagehost.example")
					|| url.equals("http://www.imagehost.example/")) {
			} else {
				Bundle otherData = new Bundle();
				otherData.putInt(KEY_VIEW_RESOURCE_ID, image.getId());
				File file = HttpRequestQueue.getFile(url, handler,
						TYPE_IMAGE, otherData);
				if (file != null) {
					setImageFromFile(image, file);
				}
			}
		}
	}

	/**
	 * Each ImageSpan's source is treated as the image URL. A task is created per span; an existing
	 * file replaces the placeholder at once, otherwise the task waits in pendingSpans under its
	 * id.
	 */
	public void loadSpanImages(TextView t, SpannableStringBuilder builder,
			int width, int sub) {
		ImageSpan[] spans = builder.getSpans(0, builder.length(),
				ImageSpan.class);
		for (ImageSpan span : spans) {
			String url = span.getSource();
			if (url != null && url.length() > 0) {
				if (url.equals("http://www.imagehost.example")
						|| url.equals("http://www.imagehost.example/")) {
				} else {
					Bundle otherData = new Bundle();
					SpanTask st = SpanTask.createSpanTask();
					st.textView = t;
					st.builder = builder;
					st.span = span;
					otherData.putInt(KEY_SPAN_TASK_ID, st.id);
					File file = HttpRequestQueue.getFile(url, handler,
							TYPE_SPAN, otherData);
					// Requires the file to exist as well, which is stricter than the single-image
					// loaders.
					if (file != null && file.exists()) {
						applySpanImage(st, file);
					} else {
						pendingSpans.put(st.id, st);
					}
				}
			}
		}
	}

	/**
	 * Same as loadSpanImages, but the source is trimmed and one trailing slash is dropped first;
	 * for example, " x/ " becomes "x". Each accepted URL is also recorded in span order in the
	 * static BitmapUtil.imagePaths.
	 */
	public void loadSpanImagesTrimmed(TextView t, SpannableStringBuilder builder) {

		// imagePaths is static, so each call discards the URLs collected by the previous call
		// before collecting new ones.
		if(BitmapUtil.imagePaths == null){
			// no url list exists yet
			BitmapUtil.imagePaths = new ArrayList<String>();
		} else {
			if(BitmapUtil.imagePaths != null){
				if(BitmapUtil.imagePaths.size() > 0){
					BitmapUtil.imagePaths.clear();
				} 
			}
		}
		
		ImageSpan[] spans = builder.getSpans(0, builder.length(),
				ImageSpan.class);
		for (ImageSpan span : spans) {

			String url = span.getSource();
			if (url != null) {
				url = url.trim();
				// Drops only one slash, so "a//" becomes "a/"; a trailing-slash host address
				// thereby reduces to the bare form that the next check rejects.
				if (url.length() > 0 && url.substring(url.length() - 1, url.length()).equals("/")) {
					url = url.substring(0, (url.length() - 1));
				}
			}
			
			if (url != null && url.length() > 0) {
				if (url.equals("http://www.imagehost.example")
						|| url.equals("http://www.imagehost.example/")) {
				} else {
					BitmapUtil.imagePaths.add(url);
					Bundle otherData = new Bundle();
					SpanTask st = SpanTask.createSpanTask();
					st.textView = t;
					st.builder = builder;
					st.span = span;
					otherData.putInt(KEY_SPAN_TASK_ID, st.id);
					File file = HttpRequestQueue.getFile(url, handler,
							TYPE_SPAN, otherData);
					if (file != null && file.exists()) {
						applySpanImage(st, file);
					} else {
						pendingSpans.put(st.id, st);
					}
				}
			}
		}
	}
	
	/**
	 * Same steps as loadSpanImagesTrimmed, including the reset of the shared imagePaths list.
	 */
	public void loadSpanImagesTrimmedFlagged(TextView t, SpannableStringBuilder builder, boolean flag) {

		if(BitmapUtil.imagePaths == null){
			// no url list exists yet
			BitmapUtil.imagePaths = new ArrayList<String>();
		} else {
			if(BitmapUtil.imagePaths != null){
				if(BitmapUtil.imagePaths.size() > 0){
					BitmapUtil.imagePaths.clear();
				} 
			}
		}

		ImageSpan[] spans = builder.getSpans(0, builder.length(),
				ImageSpan.class);
		for (ImageSpan span : spans) {
			String url = span.getSource();
			if (url != null) {
				url = url.trim();
				if (url.length() > 0 && url.substring(url.length() - 1, url.length()).equals("/")) {
					url = url.substring(0, (url.length() - 1));
				}
			}

			if (url != null && url.length() > 0) {
				if (url.equals("http://www.imagehost.example")
						|| url.equals("http://www.imagehost.example/")) {
				} else {
					BitmapUtil.imagePaths.add(url);
					Bundle otherData = new Bundle();
					SpanTask st = SpanTask.createSpanTask();
					st.textView = t;
					st.builder = builder;
					st.span = span;
					otherData.putInt(KEY_SPAN_TASK_ID, st.id);
					File file = HttpRequestQueue.getFile(url, handler,
							TYPE_SPAN, otherData);
					if (file != null && file.exists()) {
						applySpanImage(st, file);
					} else {
						pendingSpans.put(st.id, st);
					}
				}
			}
		}
	}

	/**
	 * Drops one trailing slash without trimming. The TextView is tagged with its row position and
	 * id so applyPositionedTask can find the view that shows this row later; the task stores
	 * viewId and position rather than the view.
	 */
	public void loadPositionedSpanImages(int position, TextView t,
			SpannableStringBuilder builder, int width, int sub) {
		ImageSpan[] spans = builder.getSpans(0, builder.length(),
				ImageSpan.class);
		for (ImageSpan span : spans) {

			String url = span.getSource();
			if (url != null && url.length() > 0
					&& url.substring(url.length() - 1, url.length()).equals("/")) {
				url = url.substring(0, (url.length() - 1));
			}

			if (url != null && url.length() > 0) {
				if (url.equals("http://www.imagehost.example")
						|| url.equals("http://www.imagehost.example/")) {
				} else {
					Bundle otherData = new Bundle();
					PositionedSpanTask st = PositionedSpanTask.createPositionedTask();

					// Set once per span, but the value depends only on position and view id, so
					// repeats are harmless.
					t.setTag("setPositionedImageSpanWithResize_" + position + "_"
							+ t.getId());
					st.builder = builder;
					st.span = span;
					st.viewId = t.getId();
					st.position = position;
					otherData.putInt(KEY_SPAN_TASK_ID, st.id);
					File file = HttpRequestQueue.getFile(url, handler,
							TYPE_POSITIONED_SPAN, otherData);
					if (file != null && file.exists()) {
						applyPositionedSpan(t, builder, span, file);
					} else {
						pendingSpans.put(st.id, st);
					}
				}
			}
		}
	}

	/**
	 * Same steps as loadPositionedSpanImages without the size arguments.
	 */
	public void loadPositionedSpanImagesDefault(int position, TextView t,
			SpannableStringBuilder builder) {
		ImageSpan[] spans = builder.getSpans(0, builder.length(),
				ImageSpan.class);
		for (ImageSpan span : spans) {

			String url = span.getSource();
			if (url != null && url.length() > 0
					&& url.substring(url.length() - 1, url.length()).equals("/")) {
				url = url.substring(0, (url.length() - 1));
			}

			if (url != null && url.length() > 0) {
				if (url.equals("http://www.imagehost.example")
						|| url.equals("http://www.imagehost.example/")) {
				} else {
					Bundle otherData = new Bundle();
					PositionedSpanTask st = PositionedSpanTask.createPositionedTask();

					t.setTag("setPositionedImageSpanWithResize_" + position + "_"
							+ t.getId());
					st.builder = builder;
					st.span = span;
					st.viewId = t.getId();
					st.position = position;
					otherData.putInt(KEY_SPAN_TASK_ID, st.id);
					File file = HttpRequestQueue.getFile(url, handler,
							TYPE_POSITIONED_SPAN, otherData);
					if (file != null && file.exists()) {
						applyPositionedSpan(t, builder, span, file);
					} else {
						pendingSpans.put(st.id, st);
					}
				}
			}
		}
	}

	/**
	 * If the file cannot be decoded into a Drawable, the placeholder stays. Small images with
	 * intrinsic width 17 or less are drawn 30 by 30, and all others 200 by 200 regardless of
	 * aspect ratio; for example, a 16-wide icon becomes 30 by 30 and a 640 by 480 photo becomes
	 * 200 by 200.
	 */
	void applySpanImage(SpanTask st, File file) {
		Drawable draw = Drawable.createFromPath(file.getAbsolutePath());
		if (draw != null) {

			if (draw.getIntrinsicWidth() <= 17) {
				draw.setBounds(0, 0, 30, 30);
			} else {
				draw.setBounds(0, 0, 200, 200);
			}

			// Keeps the old source so that a later pass over the builder still sees the URL.
			ImageSpan span = new ImageSpan(draw, st.span.getSource());

			int start = st.builder.getSpanStart(st.span);
			int end = st.builder.getSpanEnd(st.span);

			// Removes and re-adds the span over the same range, then sets the text again so the
			// TextView redraws with the new image.
			st.builder.removeSpan(st.span);
			st.builder.setSpan(span, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			st.textView.setText(st.builder);
		}
	}

	// Finds the TextView by the tag set when the task was queued
	void applyPositionedTask(PositionedSpanTask st, File file) {
		// When no view carries the tag, for example when the row has left the screen, tv is null:
		// the builder still gets the new span, but no view is refreshed.
		String tag = "setPositionedImageSpanWithResize_" + st.position + "_"
				+ st.viewId;
		TextView tv = (TextView) rootView.findViewWithTag(tag);
		applyPositionedSpan(tv, st.builder, st.span, file);
	}

	/**
	 * Same sizing and span swap as applySpanImage, but the TextView is passed in and may be null.
	 */
	private void applyPositionedSpan(TextView t,
			SpannableStringBuilder builder, ImageSpan span, File file) {
		Drawable draw = Drawable.createFromPath(file.getAbsolutePath());
		if (draw != null) {

			if (draw.getIntrinsicWidth() <= 17) {
				draw.setBounds(0, 0, 30, 30);
			} else {
				draw.setBounds(0, 0, 200, 200);
			}

			ImageSpan span2 = new ImageSpan(draw, span.getSource());

			int start = builder.getSpanStart(span);
			int end = builder.getSpanEnd(span);

			builder.removeSpan(span);
			builder.setSpan(span2, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (t != null) {
				t.setText(builder);
			}
		}
	}

	/**
	 * A -1 second container and a null tagField mean no second container is updated and tags are
	 * left alone.
	 */
	public void loadImageList(int id, JSONArray array, String field, int wPx,
			int hPx) {
		loadImageListWithTag(id, array, field, wPx, hPx, -1, null);
	}

	/**
	 * Fills ImageView children in order from the array and hides the ImageViews left over. Each
	 * ImageView takes the next entry, so an entry without the image stays blank and the next
	 * ImageView goes on with the entry after it. The container is hidden when no entry has a non-empty URL.
	 * secondViewContainer, unless it is -1 or equal to id, follows the same visibility.
	 */
	public void loadImageListWithTag(int id, JSONArray array, String field,
			int wPx, int hPx, int secondViewContainer, String tagField) {

		// Only ImageView children consume array entries; other children are skipped. For example,
		// four ImageViews and two entries leave the first two visible and hide the last two.
		ViewGroup container = (ViewGroup) rootView.findViewById(id);
		if (container != null) {
			if (array != null) {
				int index = 0;
				int count = container.getChildCount();
				int visibleCount = 0;
				for (int i = 0; i < count; ++i) {
					View v = container.getChildAt(i);
					if (v instanceof ImageView) {
						if (index < array.length()) {
							ImageView img = (ImageView) v;
							img.setVisibility(View.VISIBLE);
							try {

								String imageUrl = null;
								// The index advances before the cast, so an entry that is not a
								// JSONObject, or lacks the field, still uses up its ImageView; the
								// error is logged and that view stays visible.
								JSONObject o = (JSONObject) array.get(index++);
								if (o != null) {
									imageUrl = o.getString(field);
									if (tagField != null) {
										img.setTag(o.opt(tagField));
									}
									if (!TextUtils.isEmpty(imageUrl)) {
										// Only entries with a non-empty URL count toward showing
										// the container.
										++visibleCount;
									}
								}
								loadImageFromJsonField(img, o, field, wPx, hPx);
							} catch (Exception e) {
								DebugLog.error(e.toString());
							}
						} else {
							v.setVisibility(View.GONE);
						}
					}
				}
				if (visibleCount == 0) {
					container.setVisibility(View.GONE);
				} else {
					container.setVisibility(View.VISIBLE);
				}
				// A second container equal to id is skipped, since it has already been set above.
				if ((secondViewContainer != -1)
						&& (secondViewContainer != id)) {
					ViewGroup container2 = (ViewGroup) rootView
							.findViewById(secondViewContainer);
					if (container2 != null) {
						container2.setVisibility(visibleCount == 0 ? View.GONE
								: View.VISIBLE);
					}
				}

			} else {
				// A null array hides the container without touching its children.
				container.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A missing field makes getString throw; it is logged and no load is started.
	 */
	public void loadImageFromJsonField(ImageView image, JSONObject json,
			String field, int wPx, int hPx) {
		String url = null;
		try {
			url = json.getString(field);
			if (url != null) {
				loadImageUrl(image, url);
			}
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
	}

	/**
	 * Same as loadImageFromJsonField, but the ImageView is found by id under rootView through
	 * loadImageById.
	 */
	public void loadImageFromJsonById(int imageId, JSONObject json, String field,
			int wPx, int hPx) {
		String url = null;
		try {
			url = json.getString(field);
			if (url != null) {
				loadImageById(imageId, url);
			}
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
	}

	/**
	 * The prefix is added before the value even when the value is empty; loadImageById still
	 * rejects a result of length zero.
	 */
	public void loadImageFromJsonPrefixedById(int imageId, JSONObject json,
			String field, int wPx, int hPx, String pre) {
		String url = null;
		try {
			url = json.getString(field);
			if (url != null) {
				loadImageById(imageId, pre + url);
			}
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
	}

	/**
	 * An empty value is skipped, so the prefix alone is never requested.
	 */
	public void loadImageFromJsonPrefixed(ImageView image, JSONObject json,
			String field, int wPx, int hPx, String pre) {
		String url = null;
		try {
			url = json.getString(field);

			if ((url != null) && (!url.equals(""))) {
				loadImageUrl(image, pre + url);
			}
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
	}

	/**
	 * The value is in epoch seconds, so it is multiplied by 1000 for Date milliseconds and
	 * formatted in the default time zone; for example, 86400 gives "1970-01-02" in UTC. A missing
	 * key leaves text null, which clears the field.
	 */
	public void setDateText(TextView field, JSONObject json, String key) {
		String text = null;
		try {
			Long longVal = json.getLong(key);

			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			text = df.format(new Date(longVal * 1000));
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		field.setText(text);
	}

	/**
	 * Same as setDateText, with the field found under rootView; an unknown id is ignored.
	 */
	public void setDateTextById(int fieldId, JSONObject json, String key) {
		String text = null;
		try {
			Long longVal = json.getLong(key);

			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			text = df.format(new Date(longVal * 1000));
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		TextView field = (TextView) rootView.findViewById(fieldId);
		if (field != null) {
			field.setText(text);
		}
	}

	/**
	 * Unlike its siblings, this uses optLong, so a missing key gives 0 and shows the epoch time
	 * ("1970-01-01 00:00" in UTC) instead of clearing the field.
	 */
	public void setDateTimeText(TextView field, JSONObject json, String key) {
		String text = null;
		try {
			Long longVal = json.optLong(key);

			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			text = df.format(new Date(longVal * 1000));
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		field.setText(text);
	}

	/**
	 * Same as setDateTimeText but uses getLong, so a missing key clears the field instead of
	 * showing the epoch time.
	 */
	public void setDateTimeTextById(int fieldId, JSONObject json, String key) {
		String text = null;
		try {
			Long longVal = json.getLong(key);

			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			text = df.format(new Date(longVal * 1000));
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		TextView field = (TextView) rootView.findViewById(fieldId);
		if (field != null) {
			field.setText(text);
		}
	}

	/**
	 * The formatted date fills the single argument of formatString; for example, "Posted %s" with
	 * 3600 gives "Posted 1970-01-01 01:00" in UTC. A bad format or key leaves text null.
	 */
	public void setFormattedDateTime(String formatString, TextView field,
			JSONObject json, String key) {
		String text = null;
		try {
			Long longVal = json.getLong(key);

			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			text = String.format(formatString,
					df.format(new Date(longVal * 1000)));
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		field.setText(text);
	}

	/**
	 * Same as setFormattedDateTime, with the field found under rootView.
	 */
	public void setFormattedDateTimeById(String formatString, int fieldId,
			JSONObject json, String key) {
		String text = null;
		try {
			Long longVal = json.getLong(key);

			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			text = String.format(formatString,
					df.format(new Date(longVal * 1000)));
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		TextView field = (TextView) rootView.findViewById(fieldId);
		if (field != null) {
			field.setText(text);
		}
	}

	/**
	 * Looks the field up under the given parent instead of rootView.
	 */
	public void setTextById(View parent, int fieldId, String value) {
		TextView field = (TextView) parent.findViewById(fieldId);
		if (field != null) {
			field.setText(value);
		}
	}

	public void setTextFromJson(View parent, int fieldId, JSONObject json,
			String key) {
		TextView field = (TextView) parent.findViewById(fieldId);

		String text = null;
		try {
			text = CommonUtils.optStringOrEmpty(json, key);
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		if (field != null) {
			field.setText(text);
		}
	}

	/**
	 * The values array is passed as the varargs array, so each key fills one format specifier in
	 * order; for example, "%s / %s" with values "3" and "5" gives "3 / 5".
	 */
	public void setFormattedTextFromJson(View parent, String format,
			int fieldId, JSONObject json, String... keys) {
		TextView field = (TextView) parent.findViewById(fieldId);

		String text = null;
		try {
			String[] vals = new String[keys.length];
			for (int i = 0; i < keys.length; i++) {
				vals[i] = CommonUtils.optStringOrEmpty(json, keys[i]);
			}
			text = String.format(format, vals);
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		if (field != null) {
			field.setText(text);
		}
	}

	/**
	 * optString gives an empty string for a missing key.
	 */
	public void setOptText(TextView field, JSONObject json, String key) {
		field.setText(json.optString(key));
	}

	/**
	 * The value is HTML-unescaped before it is shown.
	 */
	public void setDecodedText(int fieldId, JSONObject json, String key) {
		TextView field = (TextView) rootView.findViewById(fieldId);

		String text = null;
		try {
			text = CommonUtils.optStringOrEmpty(json, key);
			text = CommonUtils.unescapeHtml(text);
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		if (field != null) {
			field.setText(text);
		}
	}

	/**
	 * When the text is shorter than length, substring throws; the exception is caught and text
	 * keeps the whole decoded value. For example, length 10 with "hello" shows "hello".
	 */
	public void setTruncatedText(int fieldId, JSONObject json, String key, int length) {
		TextView field = (TextView) rootView.findViewById(fieldId);

		String text = null;
		try {
			text = CommonUtils.optStringOrEmpty(json, key);
			text = CommonUtils.unescapeHtml(text);
			Log.i("text", text);
			text = text.substring(0, length);
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		if (field != null) {
			field.setText(text);
		}
	}
	
	/**
	 * Defaults to 1 when the value is empty or not an integer; for example, "4" with max 5 gives
	 * progress 4, and "abc" gives 1. The max is set before the progress so a value up to the new
	 * max is kept.
	 */
	public void setRatingFromJson(int fieldId, JSONObject json,
			String key, int max) {
		RatingBar field = (RatingBar) rootView.findViewById(fieldId);

		int value = 1;
		try {
			String text = CommonUtils.optStringOrEmpty(json, key);
			if (text!=null && !"".equals(text)) {
				value = Integer.parseInt(text);
			}
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		field.setMax(max);
		field.setProgress(value);
	}

	/**
	 * One value fills the single argument of formatString; a format error leaves the field empty.
	 */
	public void setFormattedTextById(String formatString, int fieldId,
			JSONObject json, String key) {
		TextView field = (TextView) rootView.findViewById(fieldId);

		String text = null;
		try {
			String val = CommonUtils.optStringOrEmpty(json, key);
			text = String.format(formatString, val);
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		if (field != null) {
			field.setText(text);
		}
	}


	/**
	 * Same as setFormattedTextFromJson, but the field is found under rootView.
	 */
	public void setFormattedTextsById(String formatString, int fieldId,
			JSONObject json, String... keys) {
		TextView field = (TextView) rootView.findViewById(fieldId);

		String text = null;
		try {
			String[] vals = new String[keys.length];
			for (int i = 0; i < keys.length; i++) {
				vals[i] = CommonUtils.optStringOrEmpty(json, keys[i]);
			}
			text = String.format(formatString, vals);
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		if (field != null) {
			field.setText(text);
		}
	}

	/**
	 * A format error leaves text null, which clears the field.
	 */
	public void setFormattedStringById(String formatString, int fieldId,
			String arg) {
		TextView field = (TextView) rootView.findViewById(fieldId);

		String text = null;
		try {
			text = String.format(formatString, arg);
		} catch (Exception e) {
			DebugLog.error(e.toString());
		}
		if (field != null) {
			field.setText(text);
		}
	}

	public void setTextString(int fieldId, String text) {
		TextView field = (TextView) rootView.findViewById(fieldId);
		if (field != null) {
			field.setText(text);
		}
	}

	public void setSpannedText(int fieldId, Spanned res) {
		TextView field = (TextView) rootView.findViewById(fieldId);
		if (field != null) {
			field.setText(res);
		}
	}

	/**
	 * The trimmed HTML is parsed with a TextImageGetter bound to this loader, the field id and the
	 * source. LinkMovementMethod makes the links in the result respond to taps.
	 */
	public void setHtmlText(int fieldId, JSONObject json, String key) {
		TextView field = (TextView) rootView.findViewById(fieldId);

		String val = CommonUtils.optStringOrEmpty(json, key).trim();
		Spanned res = Html.fromHtml(val, new TextImageGetter(this, fieldId, val),
				null);
		field.setText(res);
		field.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Images in val are resolved by a FileImageGetter holding the given file; links are made
	 * tappable as in setHtmlText.
	 */
	public void setHtmlTextWithImage(int fieldId, String val, File file) {
		TextView field = (TextView) rootView.findViewById(fieldId);

		Spanned res = Html.fromHtml(val, new FileImageGetter(this, file), null);
		field.setText(res);
		field.setMovementMethod(LinkMovementMethod.getInstance());
	}


	
	
}
