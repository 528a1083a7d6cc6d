/*
 * Pager adapter that builds one ImageView for each recommended article. Each page loads the
 * article's pic through the shared ImageLoader and shows it center-cropped. A tap starts
 * DetailNewsActivity with the article id as the "id" extra. The page view is itself the key
 * object, so isViewFromObject compares identity and destroyItem removes that same view.
 */
package org.lordenor.weishangalliance.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.lordenor.weishangalliance.bean.ArticleRecoBean;
import org.lordenor.weishangalliance.ui.DetailNewsActivity;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;

import java.util.List;

/**
 * 首页轮播：推荐文章的图片，点开文章
 */
public class AutoScrollViewPagerAdapter extends PagerAdapter {
	private final Context context;
	private final List<ArticleRecoBean.DataBean> data;

	public AutoScrollViewPagerAdapter(Context context, List<ArticleRecoBean.DataBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return data == null ? 0 : data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ArticleRecoBean.DataBean article = data.get(position);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setContentDescription(article.title);
		ImageLoader.getInstance().displayImage(article.pic, image, ImageLoaderUtil.getNormalImgOptions());
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailNewsActivity.class);
				intent.putExtra("id", article.id);
				context.startActivity(intent);
			}
		});
		// The view is added to the container before it is returned, because the pager later
		// matches the page by this same object.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
