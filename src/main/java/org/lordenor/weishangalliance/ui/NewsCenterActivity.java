/*
 * News center screen: a pull-to-refresh list of articles with a header carousel of recommended
 * articles above it. A refresh clears the rows and requests the recommendations. The handler for
 * that result rebuilds the banner images and then requests page 1 of the article list, and the
 * list result appends rows. Loading more works out the next page from the last list response.
 * Results arrive as EventBus events, delivered on the main thread. A background timer advances the
 * carousel through currentItem and posts to a main-thread Handler, while the page-change listener
 * updates currentItem and isAutoPlay.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.ArticleLists;
import org.lordenor.weishangalliance.bean.ArticleRecoBean;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;
import org.lordenor.weishangalliance.view.swipemenulistview.SwipeMenuListView;
import org.lordenor.weishangalliance.view.swipemenulistview.refreshlistview.IXListViewLoadMore;
import org.lordenor.weishangalliance.view.swipemenulistview.refreshlistview.IXListViewRefreshListener;

public class NewsCenterActivity extends BaseActivity implements IXListViewRefreshListener, IXListViewLoadMore, View.OnClickListener {

    private TextView tv_left;
    private TextView title;

    TextView bannertitle;
    /**
     * initView runs once from onCreate, so the first call always starts a refresh.
     */
    private boolean isFirstIn = true;
    /**
     * Last list response, kept even when its status is false. onLoadMore reads its paging fields.
     */
    ArticleLists articleLists;

    /**
     * Rows from every loaded page, in order; only onRefresh empties it.
     */
    List<ArticleLists.DataSubBean> dataSublist = new ArrayList<>();
    /**
     * Recommended articles; index i matches the banner view at list index i.
     */
    List<ArticleRecoBean.DataBean> newslist;

    private int currentPage = 1;

    MyPagerAdapter padapter;
    CirclePageIndicator pageIndicator;

    private SwipeMenuListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        EventBus.getDefault().register(this);
        initView();

    }

    /**
     * 轮播幻灯片
     */
    private int currentItem = 0;
    private boolean isAutoPlay = true;
    /**
     * Lets the first onPageScrolled callback pass without pausing autoplay.
     */
    private boolean isFristPlay = true;
    private ViewPager viewpager;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Created on the main thread, so handleMessage runs there, where the ViewPager may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewpager.setCurrentItem(currentItem);

        }
    };


    private void startPlay() {
        // Each call creates a new executor. The first tick comes after 1 second, then one every 3
        // seconds.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 3, TimeUnit.SECONDS);


    }

    private void stopPlay() {
        // shutdown lets a running tick finish but schedules no more.
        scheduledExecutorService.shutdown();
    }


    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            // Locks on the ViewPager object while the timer thread reads the banner list size and
            // updates currentItem.
            synchronized (viewpager) {
                // 轮播图未加载时跳过，避免除以零终止定时任务
                if (isAutoPlay && list.size() > 0) {
                    // With 4 banners and currentItem 3, the next item is (3+1)%4 = 0, so the
                    // carousel wraps to the first banner.
                    currentItem = (currentItem + 1) % list.size();
                    handler.obtainMessage().sendToTarget();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlay();
    }

    private void initView() {

        tv_left = (TextView) findViewById(R.id.tv_left);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("新闻中心");
        tv_left.setOnClickListener(this);
        tv_left.setText(" 首页");

        View view = LayoutInflater.from(this).inflate(R.layout.news_center_head_layout, null);
        WindowManager wm = this.getWindowManager();

        // The banner takes a third of the screen height; for example, 1920 pixels gives 640.
        int height = wm.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height / 3);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.news_center_indicator);
        bannertitle = (TextView) view.findViewById(R.id.tv_news_top_tile);


        viewpager.setLayoutParams(params);
        padapter = new MyPagerAdapter();
        viewpager.setAdapter(padapter);
        pageIndicator.setViewPager(viewpager);
        pageIndicator.setFillColor(getResources().getColor(R.color.white));


        listView = (SwipeMenuListView) findViewById(R.id.listView);
        // The carousel goes in as a header before setAdapter; on older Android versions headers
        // cannot be added after the adapter is set.
        listView.addHeaderView(view);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(this);
        listView.setPullLoadEnable(this);
        listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));

        if (isFirstIn) {
            listView.startRefresh();
            isFirstIn = false;
        } else {
            listView.NotRefreshAtBegin();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                le("dataSublist.size():" + dataSublist.size() + "------position:" + position);

                // 前两项为刷新头和轮播头
                if (position - 2 >= 0 && dataSublist.size() > position - 2) {
                    // Position 2 opens the article at row 0; the size check skips positions with
                    // no row behind them.
                    Intent intent = new Intent(NewsCenterActivity.this, DetailNewsActivity.class);
                    intent.putExtra("id", dataSublist.get(position - 2).id);
                    startActivity(intent);
                }

            }
        });


        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every scroll after the first, whether dragged or started by the timer, pauses
                // autoplay. onPageSelected and onPageScrollStateChanged turn it back on, so ticks
                // are skipped only while a scroll is under way.
                if (!isFristPlay) {
                    isAutoPlay = false;
                }
                isFristPlay=false;


            }

            @Override
            public void onPageSelected(int position) {
                // newslist can still be null or shorter than the pages, so the title is updated
                // only when an entry exists.
                if (newslist != null && position < newslist.size())
                    bannertitle.setText(newslist.get(position).title);


                pageIndicator.setCurrentItem(position);
                // The timer continues from the page the user chose rather than its own count.
                currentItem = position;
                isAutoPlay = true;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                isAutoPlay = true;
            }
        });
        // isAutoPlay is set to true just above, so the carousel always starts here.
        isAutoPlay = true;

        if (isAutoPlay)
            startPlay();


    }


    public void onEventMainThread(ArticleRecoBean articleRecoBean) {
        // Page 1 with 5 items is requested whatever the recommendation status is, so every refresh
        // also reloads the list.
        WSHttpIml.getInstance().ArticleLists("1", "5");
        if (articleRecoBean != null && articleRecoBean.status) {
            newslist = articleRecoBean.data;
            // Old banner views are dropped, and new ones are built in the same order as newslist
            // so that indexes line up.
            list.clear();
            for (int i = 0; i < newslist.size(); i++) {
                ImageView img = new ImageView(this);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(newslist.get(i).pic, img, ImageLoaderUtil.getNormalImgOptions());
                list.add(img);
            }
            padapter.notifyDataSetChanged();
            if (!newslist.isEmpty()) {
                bannertitle.setText(newslist.get(0).title);
            }
        }


    }


    public void onEventMainThread(ArticleLists articleLists) {
        // Both indicators are stopped, because one handler serves the results of refresh and
        // load-more alike.
        listView.stopRefresh();
        listView.stopLoadMore();
        this.articleLists = articleLists;
        if (articleLists != null && articleLists.status) {
            // Rows are appended. A refresh has already emptied the list, so page 1 starts from
            // zero.
            dataSublist.addAll(articleLists.data.list);
            adapter.notifyDataSetChanged();
        }
    }


    class HolderView {

        ImageView item_image;
        TextView item_text_title;
        TextView item_text_content;
        TextView item_text_read;
        TextView item_text_right;
    }


    /**
     * List adapter over dataSublist, which reuses row views through a HolderView kept in each
     * view's tag.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return dataSublist != null ? dataSublist.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return dataSublist != null ? dataSublist.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holderView = null;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.news_listview_item, null);
                holderView = new HolderView();
                holderView.item_image = (ImageView) convertView.findViewById(R.id.item_image);
                holderView.item_text_title = (TextView) convertView.findViewById(R.id.item_text_title);
                holderView.item_text_content = (TextView) convertView.findViewById(R.id.item_text_content);
                holderView.item_text_read = (TextView) convertView.findViewById(R.id.item_text_read);
                holderView.item_text_right = (TextView) convertView.findViewById(R.id.item_text_right);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }

            if (dataSublist.get(position) != null) {

                ImageLoader.getInstance().displayImage(dataSublist.get(position).pic, holderView.item_image, ImageLoaderUtil.getNormalImgOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // If the load ends without a bitmap, the list is redrawn so the row's
                        // image visibility is worked out again.
                        if (bitmap == null) notifyDataSetChanged();
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                // This checks whatever drawable the view holds right after displayImage is called.
                // A row with no drawable yet stays hidden until a later getView call finds one.
                if (holderView.item_image.getDrawable()==null){//改变图片不存在时的样式
                    holderView.item_image.setVisibility(View.GONE);
                }else holderView.item_image.setVisibility(View.VISIBLE);

                holderView.item_text_title.setText(dataSublist.get(position).title);
                holderView.item_text_content.setText(dataSublist.get(position).summary);
                holderView.item_text_read.setText("阅读 " + dataSublist.get(position).view_times);
                holderView.item_text_right.setText(dataSublist.get(position).release_time);

            }

            return convertView;
        }
    };

    /**
     * 轮播图
     */

    private ArrayList<ImageView> list = new ArrayList<ImageView>();

    /**
     * Pager over the prebuilt banner views. The indicator needs IconPagerAdapter, and 0 means no
     * icon.
     */
    class MyPagerAdapter extends PagerAdapter implements IconPagerAdapter {

        @Override
        public int getIconResId(int index) {
            return 0;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same view object is added and returned, so isViewFromObject can compare by
            // identity.
            container.addView(list.get(position));
            ImageView view = list.get(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳到详情页
                    Intent intent = new Intent(NewsCenterActivity.this, DetailNewsActivity.class);
                    // The position is captured when the page is made, and it picks the entry at
                    // the same index in newslist.
                    intent.putExtra("id", newslist.get(position).id);
                    startActivity(intent);

                }
            });
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);   // the page made for it, which a refreshed list may no longer hold
        }

    }

    @Override
    public void onLoadMore() {
        // Before any list response arrives, or when it has no data, only the load-more indicator
        // is stopped.
        if (articleLists != null && articleLists.data != null) {
            if (currentPage <= Integer.parseInt(articleLists.data.pagenum)) {
                // The next page comes from the server's page field, not the local count. For
                // example, page "2" with pagenum "5" sets currentPage to 3 and requests 5 items.
                currentPage = Integer.parseInt(articleLists.data.page) + 1;
                if (currentPage == Integer.parseInt(articleLists.data.pagenum)) {
                    // The last page asks for total % 5 items, or a full 5. For example, with
                    // total_conut "23" and pagenum "5", page 5 requests 3 items; with "25", 5.
                    int size = Integer.parseInt(articleLists.data.total_conut);
                    WSHttpIml.getInstance().ArticleLists(String.valueOf(currentPage), String.valueOf(size % 5 == 0 ? 5 : size % 5));
                } else {
                    WSHttpIml.getInstance().ArticleLists(String.valueOf(currentPage), "5");
                }

            } else {
                listView.stopLoadMore();
            }
        } else {
            listView.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        if (dataSublist != null) {
            dataSublist.clear();
            adapter.notifyDataSetChanged();   // the list view must not read rows that are gone
            // Paging starts again at 1; the next list response comes after the recommendations
            // result below.
            currentPage = 1;
        }
        // The list is not requested here. The ArticleRecoBean handler requests page 1 when the
        // recommendations arrive.
        WSHttpIml.getInstance().ArticleReco();
    }


    @Override
    public void onClick(View v) {
        finish();
    }
}
