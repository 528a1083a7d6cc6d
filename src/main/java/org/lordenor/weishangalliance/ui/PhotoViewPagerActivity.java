/*
 * Shows a swipeable full-screen pager over one of three file sets: a single camera capture, the
 * already selected files, or every file of one album bucket. The user can tick files into
 * selectedPic, up to MAX_SELECTED_NUM, and toggle sending the raw photo. onCreate reads the launch
 * extras, then AlbumHelper hands the bucket list to a Handler, which builds the pager's list and
 * calls initData to set the start page and the page listeners. Selection flags live on the
 * MediaFile objects that helper returns, while selectedPic holds their ids. backPreassedDeal
 * returns selectedPic and isRawPhoto as the result and finishes.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.utils.L;
import core.chat.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.ImageBucket;
import org.lordenor.weishangalliance.bean.MediaFile;
import org.lordenor.weishangalliance.utils.AlbumHelper;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片查看器
 */
public class PhotoViewPagerActivity extends BaseActivity implements
		View.OnClickListener {

	protected static final int SCAN_OK = 0;

	private String TAG = PhotoViewPagerActivity.class.getSimpleName();

	/**
	 * Holds only the single camera file; in camera mode allPicFiles points at this same list.
	 */
	List<MediaFile> mPicList = new ArrayList<MediaFile>();

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;

	private ViewPagerAdapter adapter;

	private AlbumHelper helper;
	List<ImageBucket> dataList;

	@ViewInject(R.id.rb_image)
	private RadioButton rb_image;

	@ViewInject(R.id.btn_send)
	private Button btn_send;

	@ViewInject(R.id.cb_select)
	private CheckBox cb_select;

	/**
	 * The list the current adapter shows; getcurrentItem indexes it by pager position, so it must
	 * always be the list given to the adapter.
	 */
	private List<MediaFile> allPicFiles = new ArrayList<MediaFile>();

	/**
	 * Ids of ticked files; in camera mode it starts with "t01", the id of the one file built
	 * there, otherwise it is replaced by the "selectedItem" extra.
	 */
	ArrayList<String> selectedPic = new ArrayList<String>();

	@ViewInject(R.id.tv_position)
	private TextView tv_position;

	@ViewInject(R.id.tv_rawimage)
	private TextView tv_rawimage;

	@ViewInject(R.id.tv_selected)
	private TextView tv_selected;

	/**
	 * Upper bound on selectedPic, enforced when cb_select is clicked.
	 */
	public static int MAX_SELECTED_NUM = 5;
	int success = 0;
	private boolean fromCamera;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	private List<MediaFile> sysallPicFiles;
	private boolean preview_selected = false; // 是否预览已选择的图片

	public static final int VIEWPAGER_SUCCESS_RESULTCODE = 10;
	private int current_position;
	private int current_album_item;

	private boolean isRawPhoto = false;
	private boolean sending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_photo);
		initImageLoader();
		initView();
	}

	/**
	 * 初始化imageLoader
	 */
	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		options = ImageLoaderUtil.getPhotoImgOptions();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		ViewUtils.inject(this);
		ArrayList<String> current_pic_file = getIntent().getExtras()
				.getStringArrayList("current_pic_paths");
		this.preview_selected = getIntent().getExtras().getBoolean("PREVIEW");

		// Camera launch: the pager is filled at once with the first path as a preselected file,
		// without waiting for the album scan.
		if (current_pic_file != null) {// 如果为相机启动
			// 初始化单项数据
			mPicList.add(new MediaFile(current_pic_file.get(0), 0, true, true,
					null, "t01"));
			fromCamera = true;
			selectedPic.add("t01");
			adapter = new ViewPagerAdapter(mPicList);
			allPicFiles = mPicList;
			viewPager.setAdapter(adapter);
			initData();
		} else {
			selectedPic = (ArrayList<String>) getIntent().getExtras()
					.getSerializable("selectedItem");
			current_position = getIntent().getExtras().getInt(
					"current_position");
			current_album_item = getIntent().getExtras().getInt(
					"current_album_item");
			isRawPhoto = getIntent().getExtras().getBoolean("isRawPhoto");
		}

		helper = AlbumHelper.getHelper();
		helper.init(this);
		// The bucket list arrives in msg.obj; current_album_item indexes it, and stays 0 in camera
		// mode because it is never read there.
		helper.getImagesBucketList(true, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dataList = (List<ImageBucket>) msg.obj;

				// 该相册下的所有图片
				sysallPicFiles = dataList.get(current_album_item).imageList;

				// In camera mode the handler does nothing more, since the pager was already set
				// up.
				if (preview_selected || fromCamera) {// 如果启动的是预览已选择图片,或者是相机启动
					if (!fromCamera) {// 如果不是相机启动,而是预览已选择图片
						L.e("TAG", "preview_selected");
						// 初始化数据,防止后面操作造成混乱
						ArrayList<MediaFile> selectedPicFiles = new ArrayList<MediaFile>();

						// Preview mode: each id is resolved through helper and marked selected, so
						// the pager shows only the selected files, in selection order.
						for (int i = 0; i < selectedPic.size(); i++) {
							String id = selectedPic.get(i);
							if (helper.getMediaFileFromId(id).isPhoto()) {
								MediaFile mf = helper.getMediaFileFromId(id);
								mf.setSelected(true);
								selectedPicFiles.add(mf);
							} else {
								MediaFile mf = helper.getMediaFileFromId(id);
								mf.setSelected(true);
								selectedPicFiles.add(mf);
							}
						}
						allPicFiles = selectedPicFiles;
						adapter = new ViewPagerAdapter(selectedPicFiles);
						viewPager.setAdapter(adapter);
						initData();
					}
				} else {// 正常启动
					// Normal launch: the pager shows the whole bucket, and the files whose ids are
					// in selectedPic get their selected flag set.
					allPicFiles.clear();
					allPicFiles.addAll(dataList.get(current_album_item).imageList);// 该相册下的所有图片
					for (int i = 0; i < selectedPic.size(); i++) {
						String id = selectedPic.get(i);
						helper.getMediaFileFromId(id).setSelected(true);
					}
					adapter = new ViewPagerAdapter(allPicFiles);
					viewPager.setAdapter(adapter);
					initData();
				}

			}
		});

		rb_image.setOnClickListener(this);
		cb_select.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	/** 获取当前的item */
	private MediaFile getcurrentItem() {
		int position = viewPager.getCurrentItem();
		return allPicFiles.get(position);
	}

	/** 初始化数据 */
	private void initData() {
		// Camera mode: the label is fixed at 1 of 1, and the checkbox is hidden because the single
		// file is already selected.
		if (fromCamera) {
			tv_position.setText("1/" + allPicFiles.size());
			viewPager.setCurrentItem(current_position);
			cb_select.setVisibility(View.GONE);
			tv_selected.setVisibility(View.GONE);
		} else {
			if (isRawPhoto) {
				rb_image.setSelected(true);
				rb_image.setChecked(true);
				setRawPhotoSize();
			}
			// 设置viewPager的初始位置
			viewPager.setCurrentItem(current_position - 1);
			tv_position.setText((current_position == 0 ? 1 : current_position)
					+ "/" + allPicFiles.size());
			// Shows count over limit, e.g. two ticked gives "2/5发送".
			btn_send.setText(selectedPic.size() + "/" + MAX_SELECTED_NUM + "发送");

			// 根据当前item的选中状态设置cb_select的选中状态
			if (getcurrentItem().isSelected()) {
				cb_select.setChecked(true);
			} else {
				cb_select.setChecked(false);
			}
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so page index 0 reads "1/N".
				tv_position.setText(position + 1 + "/" + allPicFiles.size());
				// 根据当前item的选中状态设置cb_select的选中状态
				if (getcurrentItem().isSelected()) {
					cb_select.setChecked(true);
				} else {
					cb_select.setChecked(false);
					getcurrentItem().setSelected(false);
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

				// arg0 is the page being scrolled from; raw-photo controls are shown for photos
				// and hidden for videos.
				if (allPicFiles.get(arg0).isPhoto()) {
					rb_image.setVisibility(View.VISIBLE);
					tv_rawimage.setVisibility(View.VISIBLE);
				} else {
					rb_image.setVisibility(View.GONE);
					tv_rawimage.setVisibility(View.GONE);
				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tv_position.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_position:// 返回
			backPreassedDeal();
			break;
		case R.id.rb_image:// 发送原图
			// The selected state, not the checked state, records the raw toggle; the size label is
			// recomputed only outside camera mode.
			boolean flag = rb_image.isSelected();
			if (flag) {
				rb_image.setChecked(false);
				rb_image.setSelected(false);
				tv_rawimage.setText("原图");
				isRawPhoto = false;
			} else {
				rb_image.setSelected(true);
				isRawPhoto = true;
				if (!fromCamera) {
					setRawPhotoSize();
				}
			}

			break;
		case R.id.cb_select:// 选择照片

			// The page's file joins or leaves selectedPic, within MAX_SELECTED_NUM, and the raw
			// size is recalculated.
			String id = getcurrentItem().getImageId();
			// The checkbox has already flipped when the click arrives, so isChecked is the new
			// state; at the limit, e.g. a sixth tick with five selected, it is reverted and the
			// item's flag is then set false.
			if (cb_select.isChecked() && selectedPic.size() >= MAX_SELECTED_NUM) {
				T.showShort(this, "不能超过" + MAX_SELECTED_NUM + "张");
				cb_select.setChecked(false);
			} else if (cb_select.isChecked()) {
				selectedPic.add(id);
			} else {
				// Removes by string equality of the id.
				selectedPic.remove(id);
			}
			getcurrentItem().setSelected(cb_select.isChecked());
			btn_send.setText(selectedPic.size() + "/" + MAX_SELECTED_NUM + "发送");
			// No effect unless raw sending is on.
			setRawPhotoSize();
			break;
		case R.id.btn_send:// 发送: the grid sends this selection
			// Makes backPreassedDeal return VIEWPAGER_SUCCESS_RESULTCODE instead of RESULT_OK.
			sending = true;
			backPreassedDeal();
			break;

		}
	}

	/** 计算选中图片的原图大小 */
	private void setRawPhotoSize() {
		// Sums the selected files' sizes as bytes and rounds to two decimals: 1572864 gives
		// "(1.5M)", 2048 gives "(2.0K)", and under 1024 no suffix is added.
		if (isRawPhoto) {
			float allSize = 0;
			String size = "";
			for (int i = 0; i < selectedPic.size(); i++) {
				String id = selectedPic.get(i);
				allSize += Float.valueOf(helper.getMediaFileFromId(id).getSize());
			}
			if (allSize >= 1024 * 1024) {
				allSize = (float) (Math.round(allSize / (1024 * 1024) * 100)) / 100;
				size = "(" + allSize + "M)";
			} else if (allSize >= 1024) {
				allSize = (float) (Math.round(allSize / 1024 * 100)) / 100;
				size = "(" + allSize + "K)";
			}

			tv_rawimage.setText("原图" + size);
		}
	}

	/**
	 * 播放推荐视频(系统自带的播放器)
	 * 
	 * @param videoPath
	 *            视频地址
	 */
	private void playVideo(String videoPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(videoPath), "video/*");
		startActivity(intent);
	}

	/**
	 * viewpager的适配器
	 */
	class ViewPagerAdapter extends PagerAdapter {

		/**
		 * This field shadows the activity's allPicFiles and holds whichever list was passed in.
		 */
		private List<MediaFile> allPicFiles;

		public ViewPagerAdapter(List<MediaFile> sysallPicFiles) {
			this.allPicFiles = sysallPicFiles;
		}

		@Override
		public int getCount() {
			return allPicFiles.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is keyed by the view that instantiateItem returns.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view;
			final MediaFile mf = allPicFiles.get(position);
			// Photos get a zoomable PhotoView; videos inflate a thumbnail with a play button.
			if (mf.isPhoto()) {// 如果是图片
				PhotoView photoView = new PhotoView(getApplicationContext());
				view = photoView;
				mImageLoader.displayImage("file://" + mf.getImagePath(),
						photoView, options);
				container.addView(view);
			} else {
				view = View.inflate(getApplicationContext(),
						R.layout.item_photo_viewpager_video, null);
				ImageView iv_vedio = (ImageView) view
						.findViewById(R.id.iv_vedio);
				Button btn_play = (Button) view.findViewById(R.id.btn_play);
				mImageLoader.displayImage("file:///" + mf.getImagePath(),
						iv_vedio, options);
				btn_play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						L.i("TAG", "播放视频");
						playVideo("file:///" + mf.getImagePath());
					}
				});
				container.addView(view);
			}
			return view;
		}
	}

	@Override
	public void onBackPressed() {
		backPreassedDeal();
		super.onBackPressed();
	}

	/** 回退键处理 */
	private void backPreassedDeal() {
		// The grid activity reads selectedItem and isRawPhoto from this bundle; the result is set
		// before finish so it is delivered.
		preview_selected = false;
		Intent dataIntent = new Intent(PhotoViewPagerActivity.this,
				PhotoGridViewActivity.class);
		Bundle dataBundle = new Bundle();
		dataBundle.putSerializable("selectedItem", selectedPic);
		dataBundle.putBoolean("isRawPhoto", isRawPhoto);
		L.e("TAG", "selectedPic:" + selectedPic);
		dataIntent.putExtras(dataBundle);
		this.setResult(sending ? VIEWPAGER_SUCCESS_RESULTCODE : RESULT_OK, dataIntent);
		finish();
	}

}
