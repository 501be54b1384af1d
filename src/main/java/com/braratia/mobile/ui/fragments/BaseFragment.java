/*
 * Base fragment that adds a helper opening the system share chooser for a subject and text.
 */
package com.braratia.mobile.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	/**
	 * 分享文本
	 * @param subject
	 * @param title
	 * @param content
	 * @param kind
	 */
	public void shareText(String subject,String title,
                          String content,int kind) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		// Only the MIME type depends on kind; both variants carry the same subject and text
		// extras.
		if(kind==1)
			shareIntent.setType("text/plain");
		else
			shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The title is prepended to the content in the shared text and also becomes the chooser's
		// title.
		shareIntent.putExtra(Intent.EXTRA_TEXT, title+content);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(shareIntent, title));
	}





}
