/*
 * Receives ViewImageLoader's download results on the handler's thread and routes each file by
 * message type. Plain and list images go straight to the loader, or into its pending list while it
 * is paused. Span messages take their pending SpanTask out of the loader's map by id. HTML
 * messages re-render the text together with the file. This code reads the loader's paused flag and
 * changes its pendingTargets and pendingSpans.
 */
package com.braratia.mobile.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * ViewImageLoader 的图片下载结果：按消息类型和 Bundle 找到要更新的控件
 */
class ImageMessageHandler implements Handler.Callback {

	final ViewImageLoader loader;

	ImageMessageHandler(ViewImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 下载失败时 obj 为异常，控件保持原样
		if (!(msg.obj instanceof File)) {
			// On failure obj is an exception, so no cast or view update happens.
			return false;
		}
		File file = (File) msg.obj;
		Bundle data = msg.getData();
		switch (msg.what) {
		case ViewImageLoader.TYPE_IMAGE: {
			int viewId = data.getInt(ViewImageLoader.KEY_VIEW_RESOURCE_ID);
			ViewImageLoader.ImageTarget target;
			// The presence of a position key is what marks an image as belonging to a list row;
			// the row is then found through its parent view id and position.
			if (data.containsKey(ViewImageLoader.KEY_POSITION)) {
				// 列表中的图片：按父控件和位置找
				target = new ViewImageLoader.ListImageTask(viewId, file,
						data.getInt(ViewImageLoader.KEY_PARENT_VIEW_ID),
						data.getInt(ViewImageLoader.KEY_POSITION));
			} else {
				target = new ViewImageLoader.ImageTarget(viewId, file);
			}
			// While paused, targets are queued instead of applied, keeping their list data.
			if (loader.paused) {
				// 暂停时先保存，resume() 时再显示
				loader.pendingTargets.add(target);
			} else if (target instanceof ViewImageLoader.ListImageTask) {
				ViewImageLoader.ListImageTask listTask = (ViewImageLoader.ListImageTask) target;
				loader.applyListImage(listTask.parentViewId, listTask.position, listTask.viewId, file);
			} else {
				loader.setImageFile(viewId, file);
			}
			break;
		}
		case ViewImageLoader.TYPE_SPAN: {
			// remove consumes the entry, so a repeated message with the same id finds null and
			// does nothing.
			ViewImageLoader.SpanTask task = loader.pendingSpans
					.remove(data.getInt(ViewImageLoader.KEY_SPAN_TASK_ID));
			if (task != null) {
				loader.applySpanImage(task, file);
			}
			break;
		}
		case ViewImageLoader.TYPE_POSITIONED_SPAN: {
			ViewImageLoader.SpanTask task = loader.pendingSpans
					.remove(data.getInt(ViewImageLoader.KEY_SPAN_TASK_ID));
			// instanceof also rejects null and a plain SpanTask; in that case the entry is already
			// removed but nothing is applied.
			if (task instanceof ViewImageLoader.PositionedSpanTask) {
				loader.applyPositionedTask((ViewImageLoader.PositionedSpanTask) task, file);
			}
			break;
		}
		case ViewImageLoader.TYPE_OTHER:
			// HTML 中的图片下载完成：用该图片重新显示这段 HTML
			loader.setHtmlTextWithImage(data.getInt(ViewImageLoader.KEY_TEXT_VIEW_ID),
					data.getString(TextImageGetter.KEY_HTML), file);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
