/*
 * Loads an image URL into an ImageView through the shared Universal Image Loader, using one static
 * option set for every call.
 */
package com.bravafen.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bravafen.R;

/*ImageLoader方法*/
public class ImageLoaderImageView {
	/**
	 * One drawable shows while loading, for an empty address and on failure; images cache in
	 * memory and on disk; radius 0 keeps corners square.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_sexman).showImageForEmptyUri(R.drawable.ic_sexman) // 加载中、地址为空或加载失败时显示的图片
			.showImageOnFail(R.drawable.ic_sexman).cacheInMemory().cacheInMemory(true).cacheOnDisc(true).displayer(
					new RoundedBitmapDisplayer(0))

			.build();
	/**
	 * The ImageLoader singleton must be initialised before this runs.
	 */
	public static void ImageLoader(String img,ImageView imageView){

		ImageLoader.getInstance().displayImage(img, imageView, options);
	}
}
