/*
 * Shows the signed-in user's name and avatar, taken from the sticky UserEvent on EventBus, next to
 * a QR code built from a fixed text with the launcher icon as its logo. The title bar's left text
 * is turned into a scan button that opens the capture screen.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zbar.lib.ui.CaptureActivity;

import de.greenrobot.event.EventBus;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;
import org.lordenor.weishangalliance.utils.QRImageUtils;

@ContentView(R.layout.activity_my_code)
public class MyCodeActivity extends BaseActivity {

    @ViewInject(R.id.tv_left)
    TextView tv_left;

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.activity_my_code_tv_name)
    TextView tv_name;
    @ViewInject(R.id.activity_my_code_iv_headiamge)
    ImageView headImage;
    @ViewInject(R.id.activity_my_code_iv_mycode)
    ImageView iv_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields. initView reads those fields, so it must run after this
        // call or they are still null.
        ViewUtils.inject(this);
        initView();
    }

    public void initView() {
        tv_left.setText("扫一扫");
        tv_left.setVisibility(View.VISIBLE);
        tv_title.setText("我的二维码");

        // Returns the last posted sticky UserEvent, or null when none has been posted or all
        // sticky events were removed, as logout does.
        UserEvent user = EventBus.getDefault().getStickyEvent(UserEvent.class);
        if (user != null) {
            if(!TextUtils.isEmpty(user.getName())){
                tv_name.setText("主办方："+user.getName());
            }
            if(!TextUtils.isEmpty(user.getImageHead())) {
                ImageLoader.getInstance().displayImage(user.getImageHead(), headImage, ImageLoaderUtil.getNormalImgOptions());
            }
        }else{
            // This branch does not return, so the QR code below is still built after login is
            // started.
            LoginActivity.jumpLoginActivity(MyCodeActivity.this);
        }
        // 创建图片
        Bitmap logoBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // The encoded text is the same fixed string for every user; the size of 600 and the logo
        // bitmap are passed straight to QRImageUtils.
        Bitmap qrBitmap = QRImageUtils.createImageQRCode("我的二维码", 600, logoBmp);
        iv_code.setImageBitmap(qrBitmap);
    }

    /**
     * No extras are passed, because the screen takes all of its data from the sticky event.
     */
    public static void jumptoMyCodeActivity(Context context) {
        Intent intent = new Intent(context, MyCodeActivity.class);
        context.startActivity(intent);
    }

    /**
     * This handler opens the scanner from the left title text.
     */
    @OnClick(R.id.tv_left)
    public void returnBack(View view){
        //跳到扫码界面
        CaptureActivity.jumptoCaptrueActivity(MyCodeActivity.this);
    }
}
