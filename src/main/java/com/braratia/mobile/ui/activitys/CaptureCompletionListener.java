/*
 * Rewinds the finished media player to its start on completion, so a later start plays from the
 * beginning.
 */
package com.braratia.mobile.ui.activitys;

import android.media.MediaPlayer;

class CaptureCompletionListener implements MediaPlayer.OnCompletionListener {

	final CaptureActivity activity;
	
	CaptureCompletionListener(CaptureActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {		
        mp.seekTo(0);
	}

}
