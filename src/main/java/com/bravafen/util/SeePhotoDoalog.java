/*
 * Shows an image in a dialog styled photoDialog, loading the URL into the layout's image view with
 * the caller's display options.
 */
package com.bravafen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bravafen.R;

public class SeePhotoDoalog {
	public static void seePhotoDialog(String imageurl, Context context,DisplayImageOptions options2){
		// Initialising with a default configuration lets displayImage run; once the loader is
		// configured, the library ignores later init calls.
		ImageLoader imageLoader1 = ImageLoader.getInstance();
		imageLoader1.init(ImageLoaderConfiguration.createDefault(context));
		AlertDialog photodialog = new AlertDialog.Builder(context,R.style.photoDialog).create();
		// show() comes before setContentView on the window.
		photodialog.show();
		photodialog.getWindow().setContentView(R.layout.dialog_seephoto);
		// Inflating the layout here gives a view whose ImageView can be found and filled.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_seephoto, null);
		photodialog.getWindow().setContentView(view);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		ImageLoader.getInstance().displayImage(imageurl, image, options2);

	}
}
