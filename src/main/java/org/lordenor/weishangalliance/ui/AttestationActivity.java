/*
 * Shows the details of one credit application and lets the user preview its card images or save
 * the account image. onCreate registers with EventBus, injects the annotated views and asks
 * WSHttpIml for the record named by the "id" intent extra. ObserveDetailsEvent objects then arrive
 * through EventBus on the main thread. A successful one fills the text fields, loads four images
 * and appends three card image URLs to urls; a null or failed one clears hasData. Tapping a card
 * image opens a preview of those URLs, and tapping the account image toggles a full-screen popup
 * whose save action writes that image to a JPEG file in a background task.
 */
package org.lordenor.weishangalliance.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.ObserveDetailsEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;

/**
 * 认证详情
 */
@ContentView(R.layout.attestationactivity_layout)
public class AttestationActivity extends BaseActivity implements View.OnClickListener {
    //标题
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    //姓名
    @ViewInject(R.id.et_attestation_name)
    private TextView et_attestation_name;
    //性别
    @ViewInject(R.id.et_attestation_sex)
    private TextView et_attestation_sex;
    //手机
    @ViewInject(R.id.et_attestation_mobile)
    private TextView et_attestation_mobile;
    //手机备用
    @ViewInject(R.id.et_attestation_backtel)
    private TextView et_attestation_backtel;
    //邮箱
    @ViewInject(R.id.et_attestation_email)
    private TextView et_attestation_email;
    //身份证
    @ViewInject(R.id.et_attestation_card)
    private TextView et_attestation_card;
    //固话
    @ViewInject(R.id.et_attestation_phone)
    private TextView et_attestation_phone;

    //身份证效期
    @ViewInject(R.id.et_attestation_cardeffectivedata)
    private TextView et_attestation_cardeffectivedata;
    //账户类型
    @ViewInject(R.id.et_attestation_accounttype)
    private TextView et_attestation_accounttype;
    //账户
    @ViewInject(R.id.et_attestation_account)
    private TextView et_attestation_account;
    //账户图片
    @ViewInject(R.id.iv_attestation_image)
    private ImageView iv_attestation_image;
    //身份证图片
    @ViewInject(R.id.iv_attestation_card)
    private ImageView iv_attestation_card;
    @ViewInject(R.id.iv_attestation_card_two)
    private ImageView iv_attestation_card_two;
    @ViewInject(R.id.iv_attestation_card_three)
    private ImageView iv_attestation_card_three;
    //承诺书
    @ViewInject(R.id.iv_attestation_pormise)
    private ImageView iv_attestation_pormise;
    @ViewInject(R.id.iv_attestation_effect)
    private ImageView iv_attestation_effect;

    @ViewInject(R.id.iv_attestation_file)
    private ImageView iv_attestation_file;
    @ViewInject(R.id.product_arrage)
    private TextView productArrage;



    /**
     * Card image URLs in the order initData appends them; gotoPreviewActivity treats fewer than
     * three entries as still loading.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * The three card image view ids that isShouldSaveBitmap matches against.
     */
    private int[] ids = {R.id.iv_attestation_card,R.id.iv_attestation_card_two,R.id.iv_attestation_card_three};

    private PopupWindow popupWindow;//分享点击窗口
    /**
     * Starts true and becomes false only when a null or unsuccessful event arrives; initData and
     * initListener do nothing while it is false.
     */
    private boolean hasData = true;
    private long m = 0;
    /**
     * Content of the popup, inflated once on the first tap together with popupWindow.
     */
    private View popupView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before initView sends the request, so an ObserveDetailsEvent posted
        // for it can reach onEventMainThread.
        EventBus.getDefault().register(this);
        // initView must run before initListener, because the injection inside initView is what
        // fills the view fields that get listeners.
        initView();
        initListener();
    }

    public void initView() {
        // Fills every @ViewInject field; before this call they are all null.
        ViewUtils.inject(this);
        tv_title.setText("查看详情");
        // The id is passed on as received, even when the extra is absent.
        String id = getIntent().getStringExtra("id");
        //加载详细数据
        WSHttpIml.getInstance().getCredit(id);

    }
    public void initData(ObserveDetailsEvent data) {
        if (hasData) {
            // Each applicant and credit field goes through notNull before display.
            et_attestation_name.setText(notNull(data.data.applicant.proposer));
            et_attestation_sex.setText(notNull(data.data.applicant.gender));
            et_attestation_mobile.setText(notNull(data.data.applicant.mobile));
            Log.d(TAG,"备用："+data.data.applicant.mobile_backup );
            Log.d(TAG,"邮箱："+data.data.applicant.email);
            Log.d(TAG,"做记号："+data.data.applicant.phone);
            // Backup mobile, email and landline are set only when non-empty, so otherwise the
            // views keep their layout text.
            if(data.data.applicant.mobile_backup!=null&&!data.data.applicant.mobile_backup.equals("")){
                et_attestation_backtel.setText(data.data.applicant.mobile_backup);
            }
            if(data.data.applicant.email!=null&&!data.data.applicant.email.equals("")){
                et_attestation_email.setText(data.data.applicant.email);
            }
            if(data.data.applicant.phone!=null&&!data.data.applicant.phone.equals("")){
                et_attestation_phone.setText(data.data.applicant.phone);
            }
            et_attestation_card.setText(notNull(data.data.applicant.card_num));
            // Start and end are joined around the separator into a single string before notNull
            // sees it.
            et_attestation_cardeffectivedata.setText(notNull(data.data.applicant.card_validity_start +"至"+data.data.applicant.card_validity_end));
            et_attestation_accounttype.setText(notNull(data.data.credit.account_type));
            et_attestation_account.setText(notNull(data.data.credit.account));

            // The account image is loaded but not added to urls, so it never reaches the preview.
            disPlayImage(data.data.credit.credit_src,iv_attestation_image);
            // This append order fixes the order the preview receives: card_src, hold_card_src,
            // card_src_down. Null URLs are appended too and still count toward the size check in
            // gotoPreviewActivity.
            urls.add(data.data.applicant.card_src);
            urls.add(data.data.applicant.hold_card_src);
            urls.add(data.data.applicant.card_src_down);
            disPlayImage(data.data.applicant.card_src,iv_attestation_card);
            disPlayImage(data.data.applicant.hold_card_src,iv_attestation_card_two);
            disPlayImage(data.data.applicant.card_src_down,iv_attestation_card_three);

            // With at least one title, sb holds at least one comma, so lastIndexOf below never
            // returns -1.
            if(data.data.scope.size()>0){
                StringBuilder sb = new StringBuilder();
                for (int i =0;i<data.data.scope.size();i++){
                    sb.append(data.data.scope.get(i).title+",");
                }
                // Cuts the trailing comma: titles A and B build "A,B," and display "A,B".
                productArrage.setText(sb.toString().substring(0,sb.toString().lastIndexOf(",")));
            }



        }
    }

    /**
     * Loads asynchronously through ImageLoader with the shared normal options; a null uri leaves
     * the view untouched and passes a message to t instead.
     */
    public void disPlayImage(String uri, ImageView iv) {
        if (uri != null) {
            ImageLoader.getInstance().displayImage(uri, iv, ImageLoaderUtil.getNormalImgOptions());
        } else {
            t("图片不存在");
        }
    }

    /**
     * Hides the row when the value is null or empty; it never makes a row visible again.
     */
    public void hidWhileNull(String values, LinearLayout linearLayout){
        if (TextUtils.isEmpty(values)) {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan of ids; returns true only for the three card image views.
     */
    public boolean isShouldSaveBitmap(int id){
        boolean flag = false;
        for (int i = 0;i<ids.length;i++){
            if (ids[i] == id){
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Only the three card images, the account image and the back button are routed to onClick
     * here.
     */
    public void initListener() {
        if (hasData) {
            iv_attestation_card.setOnClickListener(this);
            iv_attestation_card_two.setOnClickListener(this);
            iv_attestation_card_three.setOnClickListener(this);
            iv_attestation_image.setOnClickListener(this);
            tv_left.setOnClickListener(this);
        }
    }

    /**
     * 分享页面显示
     */
    private void initPopupWindowAndShow() {
        // The first call builds and shows the popup; each later call toggles it between shown and
        // dismissed.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAtLocation(iv_attestation_image, Gravity.BOTTOM, 0, 0);
            }
        } else {
            popupView = View.inflate(this, R.layout.view_popup_share, null);
            // Touches that no child button handles fall through to this listener and dismiss the
            // popup; returning false leaves them unconsumed.
            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                    return false;
                }
            });
            TextView tv_share = (TextView) popupView.findViewById(R.id.tv_share);
            TextView tv_save = (TextView)popupView.findViewById(R.id.tv_save);
            // Share only closes the popup.
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }
            });
            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a drawable there is nothing to save yet, so the user is asked to
                    // wait and the popup stays open.
                    if (iv_attestation_image.getDrawable() == null){
                        t("正在加载中，请稍等...");
                        return;
                    }
                    if(popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                    File saveDir;
                    // External storage is used when mounted; otherwise a package-named folder
                    // under the data directory.
                    if (isStorageState()) {
                        saveDir = new File(Environment.getExternalStorageDirectory(), getPackageName());
                    } else {
                        saveDir = new File(Environment.getDataDirectory(), getPackageName());
                    }
                    if (!saveDir.exists()) {
                        saveDir.mkdirs();
                    }
                    // Millisecond timestamps keep repeated saves from overwriting one another.
                    final File savePath = new File(saveDir, System.currentTimeMillis() + ".jpg");
                    // The bitmap is taken from the view on the main thread; only compression and
                    // file writing run in the background.
                    final Bitmap bitmap = ((BitmapDrawable)iv_attestation_image.getDrawable()).getBitmap();
                    new AsyncTask<File,Integer,Boolean>(){

                        @Override
                        protected Boolean doInBackground(File... params) {
                            return saveToFile(params[0],bitmap);
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            // onPostExecute runs on the main thread, so the result message can be
                            // passed to t here.
                            t(aBoolean?"保存成功":"保存失败");
                        }
                    }.execute(savePath);

                }
            });

            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popupAnimation);
            // On older platform versions a PopupWindow dismisses on outside touches only when it
            // has a background drawable, hence the empty BitmapDrawable.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            // The tapped image only provides the screen's window token; with MATCH_PARENT size the
            // popup fills the screen.
            popupWindow.showAtLocation(iv_attestation_image, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted ObserveDetailsEvent; only a non-null
     * event with status true fills the screen, and anything else sets hasData to false and leaves
     * the views unchanged.
     */
    public void onEventMainThread(ObserveDetailsEvent data) {
        if (data != null && data.status) {
            initData(data);
        } else {
            hasData = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // All three card images open the same preview of every entry in urls.
            case R.id.iv_attestation_card:case R.id.iv_attestation_card_two:case R.id.iv_attestation_card_three:
                gotoPreviewActivity();
                break;
            case R.id.iv_attestation_image:
                initPopupWindowAndShow();
                break;
            case R.id.tv_left:
                finish();
                break;
            default:break;
        }

    }

    /**
     * 跳到证件预览界面
     */
    public void gotoPreviewActivity(){
        // Fewer than three entries means initData has not run yet, so the user is told to wait.
        if(urls==null||urls.size()<3){
            t("正在加载中，请稍等...");
            return;
        }
        BrowseImageActivity.jumpIdentifyCardPreviewActivity(this, urls.toArray(new String[3]));
    }


    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncation: 3 dp at density
     * 2.75 gives 8.25 + 0.5 = 8.75, so 8.
     */
    public int dip2px(int dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED, which means it is readable
     * and writable.
     */
    private boolean isStorageState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 and returns false when opening or writing the
     * file throws; an error while closing is logged but leaves the result unchanged.
     */
    private boolean saveToFile(File destnationFile, Bitmap bitmap) {
        boolean flag = true;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(destnationFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            flag = false;
        } catch (IOException e) {
            e.printStackTrace();
            flag = false;
        } finally {
            // bos is still null when the FileOutputStream constructor throws, so close is skipped
            // in that case.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
            return flag;
        }

    @Override
    public void onBackPressed() {
        // An open popup is dismissed and the key is still passed to super.onBackPressed, so a
        // single press does both.
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        super.onBackPressed();
    }
}
