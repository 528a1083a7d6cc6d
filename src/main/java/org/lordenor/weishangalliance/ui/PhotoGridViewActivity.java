/*
 * Shows the device's images and videos in a grid, one album at a time, so the user can check
 * items, preview them in PhotoViewPagerActivity or take a new photo from the grid's first cell.
 * AlbumHelper loads the albums through a Handler, and it also resolves each selected image id back
 * to its MediaFile. The static fields photoCount, requireCount, currentype and photoPaths are set
 * by the two jump methods before launch, and the caller reads photoPaths afterwards through
 * getPhotoPaths. On send, the ids in selectedItem become file paths of photos. An avatar pick goes
 * to ClipPictureActivity, then an upload, then an EventBus event; any other pick ends with result
 * code 100. selectedItem is shared by the checkbox listeners, the preview round trips and send,
 * and callers should set the statics before starting the activity.
 */
package org.lordenor.weishangalliance.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.L;

import core.chat.utils.PathUtil;
import core.chat.utils.T;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.ImageAvartBean;
import org.lordenor.weishangalliance.bean.ImageBucket;
import org.lordenor.weishangalliance.bean.MediaFile;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.ui.crop.ClipPictureActivity;
import org.lordenor.weishangalliance.utils.AlbumHelper;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;
import org.lordenor.weishangalliance.utils.PickPhotoUtil;

/**
 * 相册界面
 */
public class PhotoGridViewActivity extends BaseActivity implements OnClickListener,
        OnItemClickListener {
    /**
     * Key of the boolean extra set to true only when the preview is opened from btn_show rather
     * than from a grid cell.
     */
    public static final String PREVIEW = "PREVIEW";
    /**
     * Request code for both kinds of PhotoViewPagerActivity launch; the list it returns replaces
     * selectedItem.
     */
    public static final int PREVIEW_PHOTO = 100;
    /**
     * The values AVATAR and FIXFILE of currentype change the send button to a fixed label, and
     * AVATAR also sends the first photo to cropping.
     */
    public static final int AVATAR = 1;// 头像
    public static final int FIXFILE = 8;
    public static final int REPORT = 9;
    /**
     * 裁剪头像的 回退code
     */
    public static final int CROP = 6;
    public static final int VIEWPAGER_RETURN_CODE = 0;
    @ViewInject(R.id.btn_send)
    private Button btn_send;
    @ViewInject(R.id.btn_show)
    private Button btn_show;
    @ViewInject(R.id.tv_imagevideo)
    private Button tv_imagevideo;
    @ViewInject(R.id.tv_position)
    private TextView tv_position;
    @ViewInject(R.id.rl_return)
    private RelativeLayout rl_return;
    @ViewInject(R.id.container)
    private RelativeLayout container;
    @ViewInject(R.id.rl_button)
    private RelativeLayout rl_button;

    /**
     * Albums delivered by AlbumHelper's handler. The grid shows the entry at current_album_item,
     * and the album popup lists all of them.
     */
    private List<ImageBucket> dataList;
    private GridAdapter gridAdatper;
    /**
     * A grid position, so it counts the camera cell: position 1 is the album's first media file.
     * It is passed to the pager unchanged.
     */
    private int current_position;
    /**
     * Static so the caller can still read it after this activity finishes. initData replaces it,
     * and each send refills it with photo paths only.
     */
    private static List<String> photoPaths;
    Animation toUp, toDown;
    private int num;

    private GridView gridview;

    private ProgressDialog mProgressDialog;
    /**
     * Becomes true once a preview returns. From then on getView takes the checkbox state from
     * selectedItem instead of MediaFile.isSelected.
     */
    boolean forResult = false;
    private AlbumHelper helper;
    private List<MediaFile> mAllImgs;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    /**
     * Index into dataList. It starts at 0, so the first album is shown first, and it changes when
     * an album is picked from the popup.
     */
    private int current_album_item = 0;
    /**
     * photoCount is the most items that can be checked and requireCount the fewest needed to send.
     * Both are static, so they keep the values of the last jump call.
     */
    private static int photoCount = 5;//default 5
    private static int requireCount = 5;//default 5 ,is to test if image count bigger than this,比如需要4张，传4
    /**
     * Set only by jumptoPhotoGridViewActivity and reset to -1 in onDestroy; the for-result
     * launcher leaves it as it is.
     */
    public static int currentype = -1;
    private static String TAG = "ChatPhotoGridViewActivity";
    /**
     * Goes to the pager as an extra and is read back from its result.
     */
    private boolean isRawPhoto = false;
    /**
     * The full-size bitmap decoded for the last checked item, kept only for the minimum size
     * check.
     */
    public Bitmap mBitmap = null;
    ListView group_listview;
    // 已选图片的id
    ArrayList<String> selectedItem;
    /**
     * Result code of a non-avatar send. It shares the number 100 with PREVIEW_PHOTO, but it is a
     * result code, not a request code.
     */
    private static final int OK = 100;
    PopupWindow pw;
    /**
     * A new name for each camera launch, built from the current time in milliseconds.
     */
    private String tempCameraPath = "";

    /**
     * initData replaces photoPaths again when the activity is created, so a list set before launch
     * does not last.
     */
    public static void setPhotoPaths(List<String> photoPaths) {
        PhotoGridViewActivity.photoPaths = photoPaths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridview_photo);
        // Must run before initData, which adds listeners to the injected views.
        ViewUtils.inject(this);
        rl_button.setVisibility(View.VISIBLE);

        // Created before initData because the adapter's getView and checkbox listeners read it.
        selectedItem = new ArrayList<String>();
        initData();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        le("拍照后返回的界面" + requestCode + ":resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts RESULT_OK or the pager's own success code; any other result, such as a cancel,
        // changes nothing.
        if (resultCode == Activity.RESULT_OK || resultCode == PhotoViewPagerActivity.VIEWPAGER_SUCCESS_RESULTCODE) {
            switch (requestCode) {
                case CROP: {// 裁剪后的数据
                    // The crop result must carry a file URI; its path is what gets uploaded.
                    Uri uri = data.getData();

                    le("uri---" + uri.toString());

                    // The cropped image's file path is submitted together with the user token; the
                    // uploaded URL then becomes the avatar (onEventMainThread below).
                    if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
                    WSHttpIml.getInstance().submitPhoto(uri.getPath(), BaseApplication.application.getUserToken());
                }
                break;
                case PREVIEW_PHOTO: {
                    // The pager returns its own list, so its contents are copied into the existing
                    // selectedItem to keep the same list the adapter's listeners use.
                    ArrayList<String> vpselectedItem = (ArrayList<String>) data.getExtras()
                            .getSerializable("selectedItem");
                    isRawPhoto = data.getExtras().getBoolean("isRawPhoto");
                    if (selectedItem == null) {
                        selectedItem = new ArrayList<String>();
                    }
                    selectedItem.clear();
                    selectedItem.addAll(vpselectedItem);
                    forResult = true;

                    // For example, 3 items picked with photoCount 5 gives "3/5发送".
                    btn_send.setText(selectedItem.size() + "/" + photoCount
                            + "发送");
                    // The preview's send button sends this selection at once.
                    if (resultCode == PhotoViewPagerActivity.VIEWPAGER_SUCCESS_RESULTCODE) {
                        // Goes through the full send path, including the minimum and maximum
                        // checks.
                        onClick(btn_send);
                    }
                }
                break;
                // The new photo, taken from the "imageUrl" extra, opens alone in the pager. It is
                // started without a result, so the selection does not change.
                case PickPhotoUtil.TAKE_PHOTO: {
                    if (data != null) {

                        String imageUrl = data.getStringExtra("imageUrl");
                        File fi = new File("");
                        PickPhotoUtil.getInstance().takeResult(this, data, fi);

                        ArrayList<String> camepaths = new ArrayList<String>();

                        camepaths.add(imageUrl);
                        Intent dataIntent = new Intent(this, PhotoViewPagerActivity.class);
                        Bundle dataBundle = new Bundle();
                        dataBundle.putStringArrayList("current_pic_paths", camepaths);
                        dataIntent.putExtras(dataBundle);
                        startActivity(dataIntent);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 为gridview 设置数据
     */
    public void setGridView() {
        // Called from the album Handler, so it also closes the loading dialog that initData
        // opened.
        mProgressDialog.dismiss();

        gridAdatper.setData(mAllImgs);
        gridview.setAdapter(gridAdatper);

        gridview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int newposition,
                                    long arg3) {

                // Position 0 is the camera cell, and every other position opens the pager at that
                // grid position together with the current selection.
                if (newposition == 0) {
                    String CAMERA_PATH = PathUtil.getInstance().getImagePath().getAbsolutePath();
                    le("图片的URL" + CAMERA_PATH);
                    // The file goes into the image directory from PathUtil and is named camero_
                    // followed by the time in milliseconds and .jpg.
                    tempCameraPath = CAMERA_PATH + "/camero_" + System.currentTimeMillis()
                            + ".jpg";
                    PickPhotoUtil.getInstance().takePhoto(PhotoGridViewActivity.this, "tempUser", tempCameraPath);
                } else {
                    current_position = newposition;
                    Intent dataIntent = new Intent(PhotoGridViewActivity.this, PhotoViewPagerActivity.class);
                    Bundle dataBundle = new Bundle();
                    dataBundle.putInt("current_position", current_position);
                    dataBundle.putInt("current_album_item", current_album_item);
                    dataBundle.putSerializable("selectedItem", selectedItem);
                    dataBundle.putBoolean("isRawPhoto", isRawPhoto);
                    dataIntent.putExtras(dataBundle);
                    startActivityForResult(dataIntent, PREVIEW_PHOTO);
                }


            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        gridview = (GridView) findViewById(R.id.gridview);
        mImageLoader = ImageLoader.getInstance();
        options = ImageLoaderUtil.getPhotoImgOptions();
        mAllImgs = new ArrayList<MediaFile>();

        photoPaths = new ArrayList<String>();
        // The adapter is attached with an empty list first, so the grid shows only the camera cell
        // while the albums load.
        gridAdatper = new GridAdapter();
        gridAdatper.setData(mAllImgs);
        gridview.setAdapter(gridAdatper);

        // Stays open until setGridView dismisses it.
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        helper = AlbumHelper.getHelper();
        helper.init(this);

        // A Handler made on the main thread in onCreate runs handleMessage on the UI thread, so it
        // can update views directly.
        helper.getImagesBucketList(true, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dataList = (List<ImageBucket>) msg.obj;
                // With no albums, the grid keeps only the camera cell and the bottom bar is
                // hidden.
                if (dataList.size() != 0) {
                    mAllImgs = dataList.get(current_album_item).imageList;

                } else {
                    mAllImgs = new ArrayList<MediaFile>();
                    rl_button.setVisibility(View.GONE);
                }
                setGridView();
                helper.getMediaFileFromId("v4628");

            }
        });
        // Image loading continues while the grid scrolls and pauses during a fling.
        gridview.setOnScrollListener(new PauseOnScrollListener(mImageLoader, false,
                true));

        btn_send.setOnClickListener(this);
        btn_show.setOnClickListener(this);
        tv_imagevideo.setOnClickListener(this);
        container.setOnClickListener(this);
        rl_button.setOnClickListener(this);
        rl_return.setOnClickListener(this);
    }

    /** The uploaded avatar is set on the account, and the grid closes back to Mine. */
    public void onEventMainThread(ImageAvartBean imageAvartBean) {
        // A null or failed reply only shows a toast; the activity stays open so the user can try
        // again.
        if (imageAvartBean != null && imageAvartBean.isStatus()) {
            WSHttpIml.getInstance().changeHead(BaseApplication.application.getUserToken(), imageAvartBean.getUrl());
            finish();
        } else {
            T.showShort(this, "头像上传失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting it keeps a later launch that does not set currentype from being treated as an
        // avatar pick.
        currentype = -1;
    }

    /**
     * Returns null when the file is missing or cannot be decoded; decodeFile also returns null for
     * unreadable data.
     */
    private Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
        }

        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The album popup is closed on return, and the grid is redrawn so the checkboxes show any
        // change made while away.
        if (pw != null)
            pw.dismiss();
        gridAdatper.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 图片网格适配器，第一项为拍照
     */
    class GridAdapter extends BaseAdapter {
        final int VIEW_TYPE = 2;
        final int TYPE_1 = 0;
        final int TYPE_2 = 1;
        LayoutInflater inflater;
        // 所有图片
        private ArrayList<MediaFile> mediaFiles;

        public GridAdapter() {
            super();
            mediaFiles = new ArrayList<MediaFile>();
            inflater = LayoutInflater.from(PhotoGridViewActivity.this);

        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * The list is copied into the adapter's own list. A null argument keeps the current items
         * but still redraws.
         */
        public void setData(List<MediaFile> allPiFiles) {
            if (allPiFiles != null) {
                mediaFiles.clear();
                mediaFiles.addAll(allPiFiles);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One extra cell for the camera, so an empty album still has a count of 1.
            return mediaFiles.size() + 1;
        }

        @Override
        public MediaFile getItem(int position) {
            if (position == 0) {
                return mediaFiles.get(0);
            }
            // Shifted by one for the camera cell: grid position 3 shows mediaFiles index 2.
            return mediaFiles.get(position - 1);

        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_1;
            }
            return TYPE_2;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            // Stays null for the camera cell, which is why it is used only when type is TYPE_2.
            GridHolder gridHolder = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    case TYPE_1:
                        PhotoHolder photoHodler = new PhotoHolder();
                        convertView = inflater.inflate(R.layout.item_take_photo, null);
                        convertView.setTag(photoHodler);
                        break;
                    case TYPE_2:
                        convertView = inflater.inflate(R.layout.item_gridview_photo, null);
                        gridHolder = new GridHolder();
                        gridHolder.grid_image = (ImageView) convertView
                                .findViewById(R.id.grid_image);
                        gridHolder.iv_video = (ImageView) convertView
                                .findViewById(R.id.iv_video);
                        gridHolder.cb_select = (CheckBox) convertView
                                .findViewById(R.id.cb_select);
                        convertView.setTag(gridHolder);
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_1:
                        break;
                    case TYPE_2:
                        gridHolder = (GridHolder) convertView.getTag();
                        break;
                }
            }
            if (type == TYPE_2) {
                if (!getItem(position).isPhoto()) {
                    gridHolder.iv_video.setVisibility(View.VISIBLE);
                    L.e(TAG, "视频路径" + getItem(position).getImagePath());
                    mImageLoader.displayImage("file://" + getItem(position).getImagePath(),
                            gridHolder.grid_image, options);

                } else {
                    L.e(TAG, "显示图片缩略图file://" + getItem(position).getImagePath());
                    gridHolder.iv_video.setVisibility(View.GONE);
                    mImageLoader.displayImage("file://" + getItem(position).getImagePath(),
                            gridHolder.grid_image, options);
                }

                // The image id is stored on the checkbox, so the listener finds the right item
                // even after the cell is recycled.
                gridHolder.cb_select.setTag(getItem(position).getImageId());
                gridHolder.cb_select.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String select_id = (String) ((CheckBox) v).getTag();
                        if (((CheckBox) v).isChecked()) {

                            // With photoCount 5 and 5 already picked, a sixth check is undone and
                            // a toast is shown.
                            if (selectedItem.size() >= photoCount) {
                                Toast.makeText(PhotoGridViewActivity.this,
                                        "不能超过" + photoCount + "张", Toast.LENGTH_SHORT).show();
                                ((CheckBox) v).setChecked(false);

                            } else {
                                String url = helper
                                        .getMediaFileFromId(
                                                helper.getMediaFileFromId(select_id)
                                                        .getImageId()).getImagePath();

                                mBitmap = getDiskBitmap(url);
                                if (mBitmap != null) {
                                    // An image is refused only when both sides are under 101
                                    // pixels: 100x100 is refused, 100x300 is accepted.
                                    if (mBitmap.getHeight() < 101 && mBitmap.getWidth() < 101) {
                                        Toast.makeText(PhotoGridViewActivity.this,
                                                "选择的图片太小不能上传", Toast.LENGTH_SHORT).show();
                                        ((CheckBox) v).setChecked(false);
                                    } else {
                                        selectedItem.add(helper
                                                .getMediaFileFromId(select_id).getImageId());
                                    }
                                }

                            }
                        } else {

                            selectedItem.remove(helper.getMediaFileFromId(select_id)
                                    .getImageId());

                        }
                        // The MediaFile keeps the same state as the checkbox, so getView can
                        // restore it before any preview has returned.
                        helper.getMediaFileFromId(select_id).setSelected(
                                ((CheckBox) v).isChecked());
                        if (currentype == AVATAR || currentype == FIXFILE) {
                            btn_send.setText("确定");
                        } else {
                            btn_send.setText(selectedItem.size() + "/" + photoCount
                                    + "发送");
                        }
                    }
                });

                // The MediaFile flag comes first, and once forResult is set, membership in
                // selectedItem overrides it.
                gridHolder.cb_select.setChecked(getItem(position).isSelected());
                if (forResult) {
                    if (selectedItem.contains(getItem(position).getImageId())) {

                        gridHolder.cb_select.setChecked(true);
                    } else
                        gridHolder.cb_select.setChecked(false);
                }

            }
            return convertView;
        }

        class GridHolder {
            CheckBox cb_select;
            ImageView grid_image, iv_video;
        }

        class PhotoHolder {

        }

    }// gridview adapter end

    /**
     * Handles the buttons in the layout and the popup's root view, which falls to the default case
     * and closes the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_return:
                selectedItem.clear();
                finish();
                break;
            case R.id.btn_send:

                // For example, with requireCount 4 and 3 items picked, the toast says "不足4张图片" and
                // nothing is sent.
                if (selectedItem.size() <= 0) {
                    T.showShort(this, "请选择图片");
                    return;
                }

                if (selectedItem.size() < requireCount) {
                    T.showShort(this, "不足" + requireCount + "张图片");
                    return;
                }

                Log.d(TAG, "selectedItem--" + selectedItem);
                // Only this send's photos: an earlier avatar send may have left its path here.
                photoPaths.clear();
                for (int i = 0; i < selectedItem.size(); i++) {
                    String imageId = selectedItem.get(i);
                    // Videos are skipped, so photoPaths holds only image files, in the order they
                    // were picked.
                    if (helper.getMediaFileFromId(imageId).isPhoto()) {
                        Log.d(TAG, "地址--" + helper.getMediaFileFromId(imageId).getImagePath());
                        photoPaths.add(helper.getMediaFileFromId(imageId).getImagePath());
                    }
                }
                // An avatar pick crops only the first photo, and the crop returns through the CROP
                // case of onActivityResult.
                if (currentype == AVATAR) {
                    if (photoPaths.isEmpty()) {
                        T.showShort(this, "请选择图片");
                        return;
                    }
                    String imageUrl = photoPaths.get(0);
                    Log.d(TAG, "imageurl--" + imageUrl);
                    selectedItem.clear();
                    Intent intent = new Intent(this, ClipPictureActivity.class);
                    intent.putExtra("url", imageUrl);
                    startActivityForResult(intent, CROP);
                } else {
                    // Other picks end here, and the caller reads the paths through getPhotoPaths
                    // in its onActivityResult.
                    setResult(OK);
                    finish();
                }
                // Cleared after either branch, so a new pick starts empty.
                selectedItem.clear();
                break;

            case R.id.tv_imagevideo:


                final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listview_album, null);
                ListView lv = (ListView) view.findViewById(R.id.lv_album);
                ListPopupAdapter adapter = new ListPopupAdapter(dataList);
                lv.setAdapter(adapter);
                lv.setOnItemClickListener(this);


                // 设置PopupWindow
                if (pw == null) {
                    pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                pw.setOutsideTouchable(true);
                // With focus and a background drawable, the window closes on an outside touch or
                // the back key.
                pw.setFocusable(true);// 这个很重要
                ColorDrawable dw = new ColorDrawable(0x00);
                pw.setBackgroundDrawable(dw);

                //打开窗口
                int[] location = new int[2];
                rl_button.getLocationOnScreen(location);
                pw.showAtLocation(rl_button, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // A tap on the popup's background reaches the default case of onClick and closes
                // the popup.
                view.setOnClickListener(this);
                break;
            case R.id.btn_show:
                // Preview needs at least one picked item; the pager gets the PREVIEW flag instead
                // of a grid position.
                if (selectedItem.size() <= 0) {
                    T.s("没有要预览的图片");
                    return;
                }
                Intent dataIntent = new Intent(PhotoGridViewActivity.this, PhotoViewPagerActivity.class);
                Bundle dataBundle = new Bundle();
                dataBundle.putBoolean(PREVIEW, true);
                dataBundle.putSerializable("selectedItem", selectedItem);
                dataBundle.putSerializable("isRawPhoto", isRawPhoto);
                dataIntent.putExtras(dataBundle);
                startActivityForResult(dataIntent, PREVIEW_PHOTO);
                break;
            default:
                if (pw != null) {
                    pw.dismiss();
                }
                break;
        }

    }

    /**
     * 从from的h到to的h
     *
     * @param view
     * @param from
     * @param to
     */
    public void slideview(final View view, final float from, final float to) {

        // Moves the view vertically from from to to with an overshoot, lasting 500 ms after a 100
        // ms delay.
        TranslateAnimation tran = new TranslateAnimation(0.0f, 0.0f, from, to);
        tran.setInterpolator(new OvershootInterpolator());
        tran.setDuration(500);
        tran.setStartOffset(100);

        tran.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                int left = view.getLeft();
                int top = view.getTop() + (int) (to - from);
                int width = view.getWidth();
                int height = view.getHeight();
                view.clearAnimation();
                view.layout(left, top, left + width, top + height);

            }
        });
        view.startAnimation(tran);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

        // Picking an album closes the popup, shows the album's name on the button and loads its
        // files into the grid.
        if (pw != null)
            pw.dismiss();

        tv_imagevideo.setText(dataList.get(position).bucketName);

        List<MediaFile> allPiFiles = dataList.get(position).imageList;
        // Kept so later pager launches get the album now shown.
        current_album_item = position;
        gridAdatper.setData(allPiFiles);
        gridAdatper.notifyDataSetChanged();
    }

    /**
     * 返回选定的图片路径
     *
     * @return
     */
    public static List<String> getPhotoPaths() {
        return photoPaths;
    }

    /**
     * @param context
     * @param requireCount 至少选择的数量
     * @param photoCount   总共数量
     * @param type         类型
     */
    public static void jumptoPhotoGridViewActivity(Context context, int requireCount, int photoCount, int type) {
        // These statics must be set before the activity starts, because onCreate and the adapter
        // read them.
        PhotoViewPagerActivity.MAX_SELECTED_NUM = photoCount;
        PhotoGridViewActivity.photoCount = photoCount;
        PhotoGridViewActivity.requireCount = requireCount;
        currentype = type;
        Intent intent = new Intent(context, PhotoGridViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 以 startActivityForResult(android.content.Intent, int) 打开,在activity的onActivityResult()中通过 getPhotoPaths()取照片的地址
     *
     * @param context
     * @param requestCode
     * @param requireCount 至少选择的数量
     * @param photoCount   总共数量
     */
    public static void jumpToPhotoGridViewActivityForResult(Context context, int requestCode, int requireCount, int photoCount) {
        PhotoViewPagerActivity.MAX_SELECTED_NUM = photoCount;
        PhotoGridViewActivity.photoCount = photoCount;
        PhotoGridViewActivity.requireCount = requireCount;
        Intent intent = new Intent(context, PhotoGridViewActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);

    }

    class ListPopupHolder {
        ImageView iv_album_photo;
        TextView tv_album_name;
        TextView tv_album_num;
    }

    /**
     * ListPopupWindow形式显示相册
     */
    class ListPopupAdapter extends BaseAdapter {
        /**
         * A single holder field, reassigned on each getView call.
         */
        private ListPopupHolder holder;
        private List<ImageBucket> dataList;

        ListPopupAdapter(List<ImageBucket> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public ImageBucket getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ListPopupHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_album, null);

                holder.iv_album_photo = (ImageView) convertView.findViewById(R.id.iv_album_photo);
                holder.tv_album_name = (TextView) convertView.findViewById(R.id.tv_album_name);
                holder.tv_album_num = (TextView) convertView.findViewById(R.id.tv_album_num);
                convertView.setTag(holder);
            } else {
                holder = (ListPopupHolder) convertView.getTag();
            }

            holder.tv_album_name.setText("" + getItem(position).bucketName);
            // Shows the album's count followed by 张.
            holder.tv_album_num.setText(getItem(position).count + "张");
            String path;
            // Each album must have at least one item. Its first item's thumbnail is used as the
            // cover when the thumbnail path is not empty, and otherwise the full image path.
            if (!TextUtils.isEmpty(getItem(position).imageList.get(0).getThumbnailPath())) {
                path = getItem(position).imageList.get(0).getThumbnailPath();
            } else {
                path = getItem(position).imageList.get(0).getImagePath();
            }

            mImageLoader.displayImage("file://" + path, holder.iv_album_photo, options);
            return convertView;
        }
    }
}
