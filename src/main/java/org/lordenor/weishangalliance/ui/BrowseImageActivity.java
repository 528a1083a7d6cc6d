/*
 * Shows images full screen in a ViewPager, one ImageView per image, with a circle indicator under
 * it. Intent extras decide where the images come from: static lists held by FixFileActivity,
 * ActivityApplyBrowse or PhotoGridViewActivity, or card files looked up by index. Callers fill the
 * matching static list before starting the screen, as jumpIdentifyCardPreviewActivity does. Each
 * initView call appends its pages to list and then sets a new adapter over it.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.camera.zxing.utils.CardFileUtil;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;

public class BrowseImageActivity extends BaseActivity {
	private ViewPager viewPager;
	private CirclePageIndicator circlePageIndicator;
	/**
	 * The pages, all built before the adapter is set; the adapter adds and removes these same view
	 * objects.
	 */
	private List<ImageView> list;

	/** The ID photos of a certified application, from their URLs. */
	public static void jumpIdentifyCardPreviewActivity(Context context, String[] urls) {
		// Stores the URLs where initUI reads them when the creditCard extra is 11.
		ActivityApplyBrowse.list = new ArrayList<String>(java.util.Arrays.asList(urls));
		context.startActivity(new Intent(context, BrowseImageActivity.class).putExtra("creditCard", 11));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_browse_image_layout);
		initUI();
	}

	
	private void initUI() {
		list = new ArrayList<ImageView>();

		Intent intent = getIntent();
		if (intent!=null) {
			// For FixFile 8, a positive isload extra loads URLs from FixFileActivity.imgList;
			// otherwise local paths from PhotoGridViewActivity are decoded.
			if (intent.getIntExtra("FixFile", 0)==8) {
				if (intent.getIntExtra("isload", 0)>0) {
					initView(FixFileActivity.imgList.size(), "load", FixFileActivity.imgList);	
				}else {
					initView(PhotoGridViewActivity.getPhotoPaths().size(), "file", null);
				}
			}
			if (intent.getIntExtra("applyBrowse", 0)==12) {
				initView(ActivityApplyBrowse.list.size(), "load", ActivityApplyBrowse.list);
			}
			
			if (intent.getIntExtra("creditCard", 0)==11) {
				initView(ActivityApplyBrowse.list.size(), "load", ActivityApplyBrowse.list);
			}
		}
		
		if (intent!=null) {
			// The count extra defaults to 0, and initView with a count of 0 adds no pages.
			int count = intent.getIntExtra("count", 0);
			initView(count, null, null);
		}
	}
	private void initView(int count, String type, List<String> mylist) {
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(this);
			// With no type, page i shows the card file CardFileUtil gives for index i; for
			// example, i = 0 gives the first card's image.
			if (type == null) {
				Bitmap bitmap = CardFileUtil.decodeBitmap(CardFileUtil
						.getInstance(this).getPathByType(i));
				imageView.setImageBitmap(bitmap);
			} else {
				// Load pages are filled asynchronously by ImageLoader from URLs; other pages are
				// decoded synchronously here.
				if ("load".equals(type) && list!=null) {
					ImageLoader.getInstance().displayImage(mylist.get(i), imageView, ImageLoaderUtil.getNormalImgOptions());
				}else {
					Bitmap bitmap = CardFileUtil.decodeBitmap(PhotoGridViewActivity.getPhotoPaths().get(i));
					imageView.setImageBitmap(bitmap);
				}
			}
			list.add(imageView);
		}
		viewPager = (ViewPager) findViewById(R.id.browse_viewpager);
		circlePageIndicator = (CirclePageIndicator) findViewById(R.id.browse_indicator);
		viewPager.setAdapter(new BrowseAdapter());
		circlePageIndicator.setViewPager(viewPager);
		circlePageIndicator.setFillColor(getResources().getColor(R.color.white));
	}
	
	class BrowseAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key is its view, because instantiateItem returns the view itself.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list.get(position));
			return list.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));
		}
	}
}
