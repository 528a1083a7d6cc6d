/*
 * Shows one news article and three related-article links, filled in from HTTP results that arrive
 * as EventBus events. onCreate registers for events, asks for the related list, then initUI binds
 * the views and requests the article by an id taken from the intent extra or, failing that, from
 * ImageUrlBean. The two onEventMainThread methods write the results into the header, the summary,
 * the picture, the WebView and the bottom rows. Tapping a related row opens a new instance of this
 * screen with that row's id and closes the current one. MyHandler can put a Spanned text into
 * news_content.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.utils.ProgressDialogUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.ArticleBannerBean;
import org.lordenor.weishangalliance.bean.ArticleRelated;
import org.lordenor.weishangalliance.bean.ArticleTopBean;
import org.lordenor.weishangalliance.bean.ArticleView;
import org.lordenor.weishangalliance.bean.ImageUrlBean;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;
import org.lordenor.weishangalliance.utils.SharedUtil;

public  class DetailNewsActivity extends BaseActivity
        implements View.OnClickListener{
    /**
     * Set once an article arrives; the share button reads its share data, so sharing does nothing
     * before then.
     */
    ArticleView articleView;
    ArticleTopBean articleTopBean;
    /**
     * Kept only when the related response has status true; the bottom rows read their ids from it
     * at indexes 0, 1 and 2.
     */
    ArticleRelated articleRelated;
    ArticleBannerBean articleBannerBean;
    private RelativeLayout rel_bottom_one, rel_bottom_two, rel_bottom_three;
    private TextView detail_news_bottom_one, detail_news_bottom_two, detail_news_bottom_three;
    private TextView relase_time, tv_title, tv_left, top_title, relase_time_bottom_one,
            relase_time_bottom_two, relase_time_bottom_three, view_time, summary;
    private ImageView pic_title, share;
    WebView webHtml;
    /**
     * Created during field initialisation, so the handler binds to the looper of the thread that
     * constructs the activity.
     */
    private MyHandler myHandler = new MyHandler(this);
    private TextView news_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detai_layout);
        // Registration comes before both requests so their responses reach the onEventMainThread
        // methods, which EventBus picks by name and runs on the main thread.
        EventBus.getDefault().register(this);
        WSHttpIml.getInstance().ArticleRelated();
        // initUI must run first: initWebView and adddListener use the views it looks up, and would
        // get null fields otherwise.
        initUI();
        initWebView();
        adddListener();
    }

    /**
     * JavaScript, DOM storage and database storage are turned on so that scripts inside the
     * article HTML can run in the WebView.
     */
    public void initWebView() {
        WebSettings ws = webHtml.getSettings();
        ws.setJavaScriptEnabled(true);// 该Setting是否使用js
        ws.setAllowFileAccess(true);// 设置可以允许访问文件
        ws.setBuiltInZoomControls(true);// 设置显示缩放按钮
        ws.setSupportZoom(true);// 设置支持缩放
        ws.setDisplayZoomControls(false);
        ws.setAppCacheEnabled(true);
        // Cached resources are used whenever present, even if expired; the network is only used
        // for what is not cached.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    public void initUI() {
        webHtml = (WebView) findViewById(R.id.web_html);
        share = (ImageView) findViewById(R.id.share_icon);
        share.setVisibility(View.VISIBLE);
        rel_bottom_one = (RelativeLayout) findViewById(R.id.rel_news_one);
        rel_bottom_two = (RelativeLayout) findViewById(R.id.rel_news_two);
        rel_bottom_three = (RelativeLayout) findViewById(R.id.rel_news_three);
        top_title = (TextView) findViewById(R.id.detail_news_title);
        relase_time = (TextView) findViewById(R.id.detail_release_time);
        view_time = (TextView) findViewById(R.id.detail_view_time);
        news_content = (TextView)findViewById(R.id.detail_news_content);

        relase_time_bottom_one = (TextView) findViewById(R.id.detail_release_time_one);
        relase_time_bottom_two = (TextView) findViewById(R.id.detail_release_time_two);
        relase_time_bottom_three = (TextView) findViewById(R.id.detail_release_time_three);
        detail_news_bottom_one = (TextView) findViewById(R.id.detail_news_title_bottom_one);
        detail_news_bottom_two = (TextView) findViewById(R.id.detail_news_title_bottom_two);
        detail_news_bottom_three = (TextView) findViewById(R.id.detail_news_title_bottom_three);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        pic_title = (ImageView) findViewById(R.id.title_pic);
        summary = (TextView) findViewById(R.id.summary);
        news_content = (TextView) findViewById(R.id.detail_news_content);
        tv_title.setText("新闻详情");
        tv_left.setText(" 返回");
        // The intent extra wins; the id kept in ImageUrlBean is read only when the extra is
        // absent. Either way it must be a decimal integer string, as Integer.parseInt turns it
        // into the request argument.
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            ProgressDialogUtil.showProgress(this, "正在请求...");
            WSHttpIml.getInstance().ArticleView(Integer.parseInt(id));
        }
        if (id == null && ImageUrlBean.getInstance().getNews_id() != null) {
            ProgressDialogUtil.showProgress(this, "正在请求...");
            id = ImageUrlBean.getInstance().getNews_id();
            if (id != null && id.length() > 0){
                WSHttpIml.getInstance().ArticleView(Integer.parseInt(id));
            }
        }
    }

    /**
     * Expects data to hold at least three entries, one per bottom row, read by fixed index.
     */
    public void onEventMainThread(ArticleRelated articleRelated) {
        if (articleRelated != null && articleRelated.status){
            this.articleRelated = articleRelated;
            le("相关阅读---------------------------" + articleRelated.toString());
            detail_news_bottom_one.setText(articleRelated.data.get(0).title);
            detail_news_bottom_two.setText(articleRelated.data.get(1).title);
            detail_news_bottom_three.setText(articleRelated.data.get(2).title);
        }
    }

    public void  onEventMainThread(ArticleView articleView){
        // The progress dialog is dismissed before the null check, so it closes even when the
        // response carries no data.
        ProgressDialogUtil.dismiss();
        if (articleView != null && articleView.data != null){
            this.articleView = articleView;
            top_title.setText(articleView.data.title);
            relase_time.setText(articleView.data.release_time);
            // All three bottom rows show this article's release time, not times taken from the
            // related list.
            relase_time_bottom_one.setText(articleView.data.release_time);
            relase_time_bottom_two.setText(articleView.data.release_time);
            relase_time_bottom_three.setText(articleView.data.release_time);
            summary.setText(articleView.data.summary);
            ImageLoader.getInstance().displayImage(articleView.data.pic, pic_title, ImageLoaderUtil.getNormalImgOptions());

            view_time.setText(articleView.data.view_times);

            // With a null base URL the HTML is loaded as if from about:blank, so relative links in
            // the content have no host to resolve against.
            webHtml.loadDataWithBaseURL(null,articleView.data.content, "text/html", "utf-8",null);

        }
    }

    public void adddListener() {
        rel_bottom_one.setOnClickListener(this);
        rel_bottom_two.setOnClickListener(this);
        rel_bottom_three.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is built for every click but only used by the related rows. Each starts a new
        // instance with that row's id and then finishes this one, so going back skips the article
        // just left.
        Intent intentOne = new Intent(DetailNewsActivity.this, DetailNewsActivity.class);
        switch (v.getId()) {
            case R.id.tv_left:
                this.finish();
                break;
            case R.id.rel_news_one:
                if (articleRelated != null){
                    intentOne.putExtra("id", articleRelated.data.get(0).id);
                    startActivity(intentOne);
                    this.finish();
                }
                break;
            case R.id.rel_news_two:
                if (articleRelated != null){
                    intentOne.putExtra("id", articleRelated.data.get(1).id);
                    startActivity(intentOne);
                    this.finish();
                }
                break;
            case R.id.rel_news_three:
                if (articleRelated != null){
                    intentOne.putExtra("id", articleRelated.data.get(2).id);
                    startActivity(intentOne);
                    this.finish();
                }
                break;
            case R.id.share_icon: //分享
                // Needs both the loaded article and its share data; an exception thrown while
                // sharing is caught and shown as a toast.
                if (articleView != null && articleView.data.share != null){
                    try{
                        SharedUtil.showShare(this, articleView.data.share);
                    }catch (Exception e){
                        t("网络异常");
                    }
                }
                break;
        }
    }

    /**
     * Static with a weak reference so that queued messages do not keep a finished activity alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<DetailNewsActivity> mActivity = null;

        MyHandler(DetailNewsActivity mactivity) {
            mActivity = new WeakReference<DetailNewsActivity>(mactivity);
        }

        @Override
        public void handleMessage(Message msg) {
            DetailNewsActivity activityOuter = mActivity.get();
            if (activityOuter != null) {
                switch (msg.what) {
                    case 1:
                        // The static handler reaches news_content through the live activity.
                        activityOuter.news_content.setText((Spanned)msg.obj);
                        break;
                }
                // The base handling is only reached while the activity is still reachable.
                super.handleMessage(msg);
            }
        }
    }

}
