/*
 * Runs the home screen: on each resume it asks WSHttpIml for top credit entries, recommended
 * articles and top articles, and EventBus main-thread handlers then fill the banner pager, two
 * IndexItemView lists and a rotating text line. Each article handler compares the first received
 * id with the ids stored through DataHelper. When none match, it shows a marker image and replaces
 * the stored table with the received list. A static Handler runs a runnable every 4 seconds that
 * cycles through mDatas, which the CreditEvent handler refills. A fixed four-image introduction
 * pager with a circle indicator and several click targets complete the screen.
 */
package org.lordenor.weishangalliance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import core.chat.utils.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.adapter.AutoScrollViewPagerAdapter;
import org.lordenor.weishangalliance.bean.ArticleRecoBean;
import org.lordenor.weishangalliance.bean.ArticleRecoBeanData;
import org.lordenor.weishangalliance.bean.ArticleRelated;
import org.lordenor.weishangalliance.bean.ArticleTopBean;
import org.lordenor.weishangalliance.bean.ArticleTopBeanData;
import org.lordenor.weishangalliance.bean.CreditEvent;
import org.lordenor.weishangalliance.db.DataHelper;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.ui.ApplyFirstActivity;
import org.lordenor.weishangalliance.ui.DetailNewsActivity;
import org.lordenor.weishangalliance.ui.HistorySearchActivity;
import org.lordenor.weishangalliance.ui.NewsCenterActivity;
import org.lordenor.weishangalliance.view.IndexItemView;
import org.lordenor.weishangalliance.view.UpMarqueeTextView;

/**
 * 首页
 */
public class IndexFragment extends FragmentBase {
    @ViewInject(R.id.text_banner)
    TextView bannerTitle;
    @ViewInject(R.id.banner_viewpager)
    ViewPager autoScrollViewPager;
    @ViewInject(R.id.indexItemView_more_news)
    IndexItemView indexItemViewMoreNews;
    @ViewInject(R.id.indicator)
    CirclePageIndicator pageIndicator;
    @ViewInject(R.id.more_title)
    IndexItemView wsindexItemView;
    @ViewInject(R.id.text_more_title)
    LinearLayout textMoreTitle;
    @ViewInject(R.id.text_more_news)
    LinearLayout text_more_news;
    @ViewInject(R.id.index_viewpager)
    ViewPager vp_introduce;
    @ViewInject(R.id.framment_index_topcredit_lv)
    UpMarqueeTextView framment_index_topcredit_lv;
    /**
     * ImageViews built from guideImgIds on each view creation; GuideImgAdapter adds and removes
     * these same instances rather than creating new ones.
     */
    private List<ImageView> guideImgList;
    private GuideImgAdapter adapter;
    private int[] guideImgIds = new int[]{R.drawable.ic_intorduce_1
            , R.drawable.ic_intorduce_2
            , R.drawable.ic_intorduce_3
            , R.drawable.ic_intorduce_4};
    @ViewInject(R.id.text_apply)
    TextView text_apply;

    /**
     * Created in onStart and cancelled in onStop, when isEnter is set, or in onDestroy.
     */
    private Timer timer;

    /**
     * Set once a CreditEvent has been handled; onStop cancels the timer only when this is true.
     */
    private boolean isEnter = false;

    private ArticleTopBean articleTopBean = null;

    private ArticleRelated articleRelated = null;

    private DataHelper dataHelper;
    @ViewInject(R.id.news_img)
    ImageView news_img;
    @ViewInject(R.id.news_img2)
    ImageView news_img2;

    /**
     * Latest recommended list; its element 0 is the id compared against stored rows to decide
     * whether the list is new.
     */
    List<ArticleRecoBean.DataBean> mRecoList;

    List<ArticleTopBean.DataBean> mTopList;

    private ArticleRecoBean articleRecoBean = null;

    /*滚动数据源*/
    List<String> mDatas = new ArrayList<>();
    /*当前索引*/
    private int index = 0;
    /*Handler对象*/
    public static Handler handler;

    /**
     * Shared by both article handlers: true means the received list counts as new, so its marker
     * image is shown and its rows are persisted.
     */
    private boolean flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus picks the onEventMainThread overload by the posted event's type and runs it on
        // the main thread.
        EventBus.getDefault().register(this);
        dataHelper = new DataHelper(getActivity());

        // handler is static, so the first onCreate creates it and every later instance reuses it.
        // Each onCreate posts its own runnable onto it, and onDestroy removes it.
        if (handler == null) {
            handler = new Handler();
        }

        // One post starts the rotation; the runnable re-posts itself, so the loop continues until
        // onDestroy removes it.
        handler.post(runnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.index_fragment_news_layout, container, false);
        // Injection must come before setUpUI, which uses the injected pagers and item views.
        ViewUtils.inject(this, view);
        setUpUI();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Requests run on every resume, so the lists refresh each time the screen is shown again.
        initData();
    }

    private void initData() {

        // Each request's result comes back later as an event to one of the onEventMainThread
        // overloads.
        WSHttpIml.getInstance().geTopCredit();

        // Old rows are cleared first so that the new responses do not add to them.
        indexItemViewMoreNews.removeAllViews();
        wsindexItemView.removeAllViews();

        WSHttpIml.getInstance().ArticleReco();
        WSHttpIml.getInstance().WSTitleArticle();

        // Both markers start hidden; an article handler shows its marker again only when its list
        // is judged new.
        news_img.setVisibility(View.GONE);
        news_img2.setVisibility(View.GONE);
    }

    private void setUpUI() {
        initViewPager();

        wsindexItemView.setOnItemClickListener(new IndexItemView.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), DetailNewsActivity.class);
                // position indexes articleRecoBean.data, the list passed to initDisplay; a click
                // before the first successful response does nothing.
                if (articleRecoBean != null) {
                    intent.putExtra("id", articleRecoBean.data.get(position).id);
                    startActivity(intent);
                }
            }
        });

        indexItemViewMoreNews.setOnItemClickListener(new IndexItemView.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent(getActivity(), DetailNewsActivity.class);
                if (articleTopBean != null) {
                    intent.putExtra("id", articleTopBean.data.get(position).id);
                    startActivity(intent);
                }
            }
        });
    }


    public void onEventMainThread(final ArticleRecoBean articleRecoBean) {
        // A null bean or a false status is ignored and leaves the previous list, adapter and
        // stored rows in place.
        if (articleRecoBean != null && articleRecoBean.status) {
            this.articleRecoBean = articleRecoBean;
            flag = true;

            mRecoList = articleRecoBean.data;

            // The banner pager and wsindexItemView are both built from the same data list.
            AutoScrollViewPagerAdapter autoScrollViewPagerAdapter = new AutoScrollViewPagerAdapter(getActivity(), articleRecoBean.data);
            wsindexItemView.initDisplay(articleRecoBean);

            autoScrollViewPager.setAdapter(autoScrollViewPagerAdapter);

            List<ArticleRecoBeanData> recoList = dataHelper.getRecoList();
            if (recoList.size() != 0) {
                // Scans stored rows from last to first and clears flag on the first stored new_id
                // equal to the first received id. Example: stored ids [5, 8, 9] and first received
                // 8 match at i = 1, so flag is false and nothing is shown or stored. The get(0)
                // call needs at least one received article whenever stored rows exist.
                for (int i = recoList.size() - 1; i >= 0; i--) {
                    if (mRecoList.get(0).id.equals(dataHelper.getRecoList().get(i).getNew_id())) {
                        flag = false;
                        break;
                    }
                }
            } else {
                Log.d(TAG, "recoList.size() == 0");
                flag = true;
            }

            if (flag) {
                news_img.setVisibility(View.VISIBLE);

                ArticleRecoBeanData articleReco = new ArticleRecoBeanData();

                // Clearing first makes the stored rows mirror only the latest list, which the next
                // comparison reads.
                dataHelper.clearTable("article_reco");

                // One ArticleRecoBeanData instance is refilled for each row before each
                // addArticleReco call.
                for (int j = 0; j < mRecoList.size(); j++) {
                    articleReco.setNew_id(mRecoList.get(j).id);
                    articleReco.setPic(mRecoList.get(j).pic);
                    articleReco.setView_times(mRecoList.get(j).view_times);
                    articleReco.setTitle(mRecoList.get(j).title);
                    dataHelper.addArticleReco(articleReco);
                }
            }
        }
    }

    public void onEventMainThread(ArticleRelated articleRelated) {
        this.articleRelated = articleRelated;
    }

    /**
     * Unlike the recommended handler, it stores the bean and sets flag before the status check, so
     * a response with status false still replaces articleTopBean for the click listener.
     */
    public void onEventMainThread(final ArticleTopBean articleTopBean) {

        this.articleTopBean = articleTopBean;
        flag = true;

        if (articleTopBean != null && articleTopBean.status) {
            indexItemViewMoreNews.initArticleTopData(articleTopBean);

            mTopList = articleTopBean.data;

            List<ArticleTopBeanData> topList = dataHelper.getTopList();
            if (topList.size() != 0) {
                for (int i = topList.size() - 1; i >= 0; i--) {
                    // Same check as for recommendations, this time against getTop_id of the stored
                    // top rows.
                    if (mTopList.get(0).id.equals(dataHelper.getTopList().get(i).getTop_id())) {
                        flag = false;
                        break;
                    }
                }
            } else {
                Log.d(TAG, "topList.size() == 0");
                flag = true;
            }

            if (flag) {
                news_img2.setVisibility(View.VISIBLE);

                ArticleTopBeanData articleTop = new ArticleTopBeanData();

                dataHelper.clearTable("article_top");

                // Top rows store id, view count and title, but no picture.
                for (int j = 0; j < mTopList.size(); j++) {
                    articleTop.setTop_id(mTopList.get(j).id);
                    articleTop.setView_times(mTopList.get(j).view_times);
                    articleTop.setTitle(mTopList.get(j).title);
                    dataHelper.addArticleTop(articleTop);
                }
            }
        }
    }


    public void onEventMainThread(final CreditEvent creditEvent) {
        le("最新30条数据=" + creditEvent);

        if (creditEvent.getData() != null) {
            // The list is cleared only when data is non-null; a null data list keeps the previous
            // messages rotating.
            mDatas.clear();
            for (CreditEvent.Data data : creditEvent.getData()) {
                // Entries without an account are skipped, so mDatas can hold fewer messages than
                // the response has entries.
                if (data.getAccount() != null) {
                    String message = String.format("刚刚有网友 %s 提交了实名认证", data.getAccount());
                    mDatas.add(message);
                }
            }
        }
        // Set even when data is null, which makes onStop cancel the timer from then on.
        isEnter = true;
    }

    @OnClick({R.id.text_apply, R.id.text_more_title, R.id.text_more_news})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_apply:
                ApplyFirstActivity.jumpApplyFirstActivity(getActivity());
                break;
            case R.id.text_more_title:
            // Both "more" links fall through to the same news center screen.
            case R.id.text_more_news:
                Intent intent = new Intent(getActivity(), NewsCenterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initViewPager() {
        guideImgList = new ArrayList<>();
        for (int i = 0; i < guideImgIds.length; i++) {
            ImageView view = new ImageView(getActivity());
            view.setImageResource(guideImgIds[i]);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            guideImgList.add(view);
        }
        adapter = new GuideImgAdapter(guideImgList);
        vp_introduce.setAdapter(adapter);
        pageIndicator.setViewPager(vp_introduce);
        // The indicator is attached after setAdapter, because it reads its page count from the
        // pager's adapter.
        pageIndicator.setFillColor(getResources().getColor(R.color.blue));
    }

    /**
     * Each page is a prebuilt ImageView: instantiateItem adds it and returns it as its own key,
     * and isViewFromObject matches pages by identity.
     */
    class GuideImgAdapter extends PagerAdapter implements IconPagerAdapter {
        private List<ImageView> ImgList;

        public GuideImgAdapter(List<ImageView> imgList) {
            ImgList = imgList;
        }

        @Override
        public int getIconResId(int index) {
            // Returns 0 for every page, so no page has an icon resource.
            return 0;
        }

        @Override
        public int getCount() {
            return ImgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(ImgList.get(position));
            return ImgList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same instance that instantiateItem added, so the view can be added again
            // when the user pages back.
            container.removeView(ImgList.get(position));

        }
    }

    /**
     * xUtils binds this handler through reflection, so it can stay private.
     */
    @OnClick({R.id.ll_search})
    private void search(View v) {
        L.e("---search---");
        HistorySearchActivity.jumpHistorySearchActivity(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isEnter) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // handler is static and outlives this fragment, so the runnable must be removed here or it
        // keeps re-posting.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new Timer is made on each start, because a cancelled java.util.Timer cannot schedule
        // tasks again.
        timer = new Timer();
    }


    /**
     * Shows mDatas[index], then advances and wraps. Example: with 3 messages and index 2, it shows
     * the third message and index becomes 3, which resets to 0. When mDatas has no entry at index,
     * that tick shows nothing but still re-posts.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (mDatas.size() > index) {
                String message = mDatas.get(index);
                framment_index_topcredit_lv.setText(message);
                index++;
                if (index >= mDatas.size()) {
                    index = 0;
                }
            }
            //每隔4s循环执行run方法
            handler.postDelayed(this, 4000);
        }
    };
}
