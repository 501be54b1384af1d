/*
 * Shows one advertising photo whose URL comes from the arguments set by newInstance, and offers a
 * static helper that shares an image file or text. onCreate reads the URL and builds the image
 * loader, and onCreateView binds the progress bar and image view. onResume asks HttpRequestQueue
 * for the file, passing a handler that wraps an AdvertisingPhotoHandler around this fragment, then
 * shows either the scaled image or the progress bar.
 */
package com.braratia.mobile.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.braratia.mobile.R;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.ViewImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows a single advertising photo loaded from a URL.
 */
public class AdvertisingPhotoFragment extends Fragment implements View.OnClickListener{

    /**
     * @return the photoView
     */
    public ImageView getPhotoView() {
        return photoView;
    }

    ViewImageLoader imageLoader;
    /**
     * Null until onResume receives a file from HttpRequestQueue.getFile.
     */
    File file=null;
    ProgressBar progressBar;
    public ImageView photoView;
    private String url;
    Handler handler=new Handler(new AdvertisingPhotoHandler(this));
    public static AdvertisingPhotoFragment newInstance(int position, String url) {
        AdvertisingPhotoFragment fragment = new AdvertisingPhotoFragment();
        Bundle args=new Bundle();
        args.putString("url",url);
        // The index is stored alongside the URL, but onCreate reads back only the URL.
        args.putInt("index",position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL stays null and onResume makes no request.
        url =  getArguments() != null ? getArguments().getString("url") : null;
        imageLoader=new ViewImageLoader(getActivity());
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, null, false);
        progressBar=(ProgressBar)view.findViewById(R.id.progress);
        photoView=(ImageView)view.findViewById(R.id.photo);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // A null or empty URL skips the request, so file keeps whatever an earlier resume set.
        if (url!=null &&!url.equals("")) {
            file= HttpRequestQueue.getFile(url,handler);

        }
        // An existing file is decoded scaled to 720 by 400 and the spinner hidden; a missing or
        // null file leaves the spinner showing.
        if (file!=null && file.exists()) {
            imageLoader.setScaledImage(getActivity(),photoView, file,720,400);
            progressBar.setVisibility(View.GONE);
        }
        else progressBar.setVisibility(View.VISIBLE);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

    }
    /**
     * 分享图片
     * @param imageFile
     */
    public static void shareFile(Context context,String title,String subject,String content,File imageFile) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (imageFile != null && !imageFile.equals("")) {
            if (imageFile != null && imageFile.exists() && imageFile.isFile()) {
        		shareIntent.setType("image/*");
        		// 复制一份带.jpg后缀的去分享，缓存的文件留在原处，再次分享时还在
        		try (InputStream in = new FileInputStream(imageFile);
        				OutputStream out = new FileOutputStream(imageFile.getAbsolutePath()+".jpg")) {
        			byte[] buffer = new byte[8192];
        			// read returns -1 at end of stream, so the loop stops once the whole file has
        			// been copied.
        			for (int n; (n = in.read(buffer)) > 0;)
        				out.write(buffer, 0, n);
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        		// The shared URI points at the .jpg copy, not at the cached file.
        		final Uri uri = Uri.fromFile(new File(imageFile.getAbsolutePath()+".jpg"));
        		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        	}
        } else {
            shareIntent.setType("text/plain");
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        // NEW_TASK lets the chooser start from a context that is not an Activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

}
