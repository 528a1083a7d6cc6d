/*
 * Builds Universal Image Loader option sets, and each call returns a new DisplayImageOptions.
 * There is a general set with a placeholder plus memory and disk caching, a thumbnail set for
 * albums, and a round-avatar set.
 */
package org.lordenor.weishangalliance.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.lordenor.weishangalliance.R;

/**
 * 图片显示选项
 */
public class ImageLoaderUtil {

	public static DisplayImageOptions getNormalImgOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
				.showImageOnFail(R.drawable.placeholder).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** 相册缩略图：按控件大小缩小 */
	public static DisplayImageOptions getPhotoImgOptions() {
		// Memory cache only, and unlike the other two sets no failure image is configured.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).build();
	}

	/** 圆形头像 */
	public static DisplayImageOptions getCircleImgOptions() {
		// The default avatar shows while loading, on failure and for an empty uri, and
		// CircleBitmapDisplayer draws the result as a circle.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_portrait_icon_nor)
				.showImageOnFail(R.drawable.head_portrait_icon_nor).showImageForEmptyUri(R.drawable.head_portrait_icon_nor)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).build();
	}
}
