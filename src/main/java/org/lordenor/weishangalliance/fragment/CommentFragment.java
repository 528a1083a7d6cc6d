/*
 * Shows a seller's comments in a four-page pager (all, good, middle, bad) under a tab indicator
 * that shows a count for each tab. When the view is created it requests the first batch of
 * comments. The reply arrives as a CommentDataEvent on the EventBus, is sorted by comment level
 * into four public lists, and the tab counts are redrawn. The pager adapter creates the
 * TabFragment pages and keeps them in mTabFragment, so that selecting a page can flag the visible
 * one and ask it to update. After a comment is submitted, onActivityResult sets isResult and
 * starts a short countdown that clears the lists and requests the comments again.
 */
package org.lordenor.weishangalliance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.ProgressDialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.CommentContentEvent;
import org.lordenor.weishangalliance.bean.CommentDataEvent;
import org.lordenor.weishangalliance.bean.SearchCertifyEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.ui.CommentDetailsActivity;
import org.lordenor.weishangalliance.view.MyProgressBar;
import org.lordenor.weishangalliance.view.TopIndicator;

/**
 * Implements the indicator listener so that tapping a tab moves the pager; swipes on the pager are
 * reported back through TabPagerAdapter.onPageSelected.
 */
public class CommentFragment extends FragmentBase implements
        TopIndicator.OnTopIndicatorListener {


    @ViewInject(R.id.critic_radiogroup)
    private RadioGroup radioGroup;

    @ViewInject(R.id.critic_radiobutton_good)
    private RadioButton radioButtonGood;

    @ViewInject(R.id.critic_radiobutton_middle)
    private RadioButton radioButtonMiddle;

    @ViewInject(R.id.critic_radiobutton_bad)
    private RadioButton radioButtonBad;

    @ViewInject(R.id.progress_bar_good)
    private MyProgressBar progressBarGood;

    @ViewInject(R.id.progress_bar_middle)
    private MyProgressBar progressBarMiddle;

    @ViewInject(R.id.progress_bar_bad)
    private MyProgressBar progressBarBad;

    @ViewInject(R.id.goood_comment_percent)
    private TextView goodPercent;

    @ViewInject(R.id.great_comment_percent)
    private TextView middlePercent;

    @ViewInject(R.id.bad_comment_percent)
    private TextView badPercent;

    @ViewInject(R.id.comment_layout)
    private LinearLayout commentLayout;

    @ViewInject(R.id.reply_layout)
    private LinearLayout replyLayout;

    @ViewInject(R.id.reply_send)
    private Button replySend;

    @ViewInject(R.id.reply_edittext)
    private EditText replyEditText;

    @ViewInject(R.id.critic_layout)
    private LinearLayout criticLayout;

    @ViewInject(R.id.good)
    private TextView good;

    private Activity mActivity;
    private ViewPager mViewPager;
    private TopIndicator mTopIndicator;
    private TabPagerAdapter mPagerAdapter;

    /**
     * Hides the base class's static TAG only inside this class; FragmentBase.le still logs under
     * the base tag.
     */
    private final String TAG = "CommentFragment";

    /**
     * Request code matched in onActivityResult; results with any other code are ignored.
     */
    private final int COMMENT = 1;

    private String level="-1";

    /**
     * Countdown for the refresh runnable: each run decrements it, and at zero it is reset to 3 for
     * the next refresh.
     */
    private int time=3;

    private Handler handler;

    /**
     * One slot per pager position 0..3, filled by getItem; a slot stays null until its page is
     * created.
     */
    private TabFragment[] mTabFragment = new TabFragment[4];
    /**
     * Tab titles in page order; index i pairs with the count array {total, good, middle, bad}
     * passed to the indicator.
     */
    String[] strs = {"全部评论", "好评", "中评", "差评"};


    /**
     * Filled by initData: every comment goes into allLists, and those with level "1", "2" or "3"
     * also go into the good, general or bad list. The lists are created in initViews, so they are
     * null before onCreateView.
     */
    public ArrayList<CommentContentEvent> allLists;
    public ArrayList<CommentContentEvent> goodLists;
    public ArrayList<CommentContentEvent> generalLists;
    public ArrayList<CommentContentEvent> badLists;

    CommentBean commentBean;

    private TextView mTitleTv;
    InputMethodManager imm;

    String replyContent;
    /**
     * Static, so it keeps the credit id of the sticky SearchCertifyEvent copied by the latest
     * initData across instances.
     */
    public static String crid;
    /**
     * Parsed from the credit block of the latest CommentDataEvent; these are 0 until the first
     * event arrives.
     */
    public    int totalNum;
    public    int goodNum;
    public    int greatNum;
    public    int badNum;
    /**
     * Set by a successful comment result. The next initData clears the lists before adding and
     * then resets the flag, so any other event appends to what is already there.
     */
    public boolean isResult=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for onEventMainThread; FragmentBase.onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the indicator and for Fragment.instantiate in getItem.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.comment_fragment_layout, container, false);
        // Injection must come before anything that touches the injected fields. The adapter and
        // lists are built before the request is sent, because the reply (onEventMainThread) writes
        // into them.
        ViewUtils.inject(this, root);
        initUI();
        initViews(root);
        WSHttpIml.getInstance().getComment(TabFragment.weiChatNum,"1","10",0);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    /**
     * Opens the comment details screen and finishes the host activity, so going back does not
     * return here. Does nothing if the fragment is detached.
     */
    @OnClick(R.id.comment_layout)
    public void commentLayout(View view) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), CommentDetailsActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    private void initViews(View root) {

        mViewPager = (ViewPager) root.findViewById(R.id.view_pager);
        mTopIndicator = (TopIndicator) root.findViewById(R.id.top_indicator);
        mTopIndicator.setOnTopIndicatorListener(this);
        // Created with no event, so the lists start empty. An offscreen limit of 3 keeps all four
        // pages alive beside the current one.
        mPagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(),null);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(3);
        allLists = new ArrayList<CommentContentEvent>();
        goodLists = new ArrayList<CommentContentEvent>();
        generalLists = new ArrayList<CommentContentEvent>();
        badLists = new ArrayList<CommentContentEvent>();

        // Lets TabFragment empty all four lists through a static hook.
        TabFragment.setRefreshClearListener(new TabFragment.RefreshClearListener() {
            @Override
            public void clear() {
                allLists.clear();
                goodLists.clear();
                generalLists.clear();
                badLists.clear();
            }
        });
    }

    /**
     * Named for EventBus, which calls it on the main thread for each posted CommentDataEvent.
     * getData() must be non-null, since the log line dereferences it before any check.
     */
    public void  onEventMainThread(CommentDataEvent commentDataEvent ){
        Log.d(TAG, "---测试返回来的评论数据---" + commentDataEvent.getData().getComment().toString());

        // Closes the progress dialog opened by onActivityResult, if one is showing.
        ProgressDialogUtil.dismiss();

        // If no adapter exists yet, one is built from this event; in every case dataChange then
        // folds the event into the lists and refreshes the pager.
        if(mPagerAdapter==null) {
            mPagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), commentDataEvent);
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setOffscreenPageLimit(3);
        }
        mPagerAdapter.dataChange(commentDataEvent);

        // The counts arrive as strings and parseInt throws on null or non-numeric text. They feed
        // the indicator here and are reused by onPageSelected.
        totalNum =Integer.parseInt(commentDataEvent.getData().getCredit().getComment_num());
        goodNum=Integer.parseInt(commentDataEvent.getData().getCredit().getGood_comment());
        greatNum=Integer.parseInt(commentDataEvent.getData().getCredit().getGreat_comment());
        badNum=Integer.parseInt(commentDataEvent.getData().getCredit().getBad_comment());

        // The event's position field picks which tab is highlighted.
        mTopIndicator.setTabsDisplay(mActivity,commentDataEvent.position,strs,new int[]{totalNum,goodNum,greatNum,badNum});

    }

    /**
     * Also the pager's page-change listener, registering itself in its constructor, so mViewPager
     * must be set before the adapter is created.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter
            implements ViewPager.OnPageChangeListener {

        CommentDataEvent commentDataEvent;

        public TabPagerAdapter(FragmentManager fm, CommentDataEvent commentDataEvent) {
            super(fm);
            mViewPager.setOnPageChangeListener(this);
            this.commentDataEvent = commentDataEvent;
            if(commentDataEvent!=null) {
                initData(commentDataEvent);
            }
        }

        /**
         * Example: comments with levels 1, 3, 2, 1 put four entries into allLists in order, two
         * into goodLists, one into generalLists and one into badLists. A level outside these goes
         * only into allLists, and a null level throws. The comment list must be an ArrayList for
         * the cast to hold.
         */
        private void initData(CommentDataEvent commentDataEvent){
            if(commentDataEvent.getData()!=null) {
                ArrayList<CommentContentEvent> commentListData = (ArrayList<CommentContentEvent>) commentDataEvent.getData().getComment();
                if(isResult==true){
                    allLists.clear();
                    generalLists.clear();
                    goodLists.clear();
                    badLists.clear();
                }
                isResult=false;
                for (int i = 0; i < commentListData.size(); i++) {
                    allLists.add(commentListData.get(i));
                    if (commentListData.get(i).getComment_level().equals("1")) {
                        goodLists.add(commentListData.get(i));
                    } else if (commentListData.get(i).getComment_level().equals("2")) {
                        generalLists.add(commentListData.get(i));
                    } else if (commentListData.get(i).getComment_level().equals("3")) {
                        badLists.add(commentListData.get(i));
                    }
                }
                // Needs a sticky SearchCertifyEvent to have been posted, because getStickyEvent
                // returns null otherwise.
                crid=EventBus.getDefault().getStickyEvent(SearchCertifyEvent.class).credit_id;
            }
        }

        /**
         * Ignores null. With the default getItemPosition, notifyDataSetChanged keeps the existing
         * TabFragments rather than recreating them.
         */
        public void dataChange(CommentDataEvent commentDataEvent){
            if(commentDataEvent!=null) {
                this.commentDataEvent = commentDataEvent;
                initData(commentDataEvent);
                notifyDataSetChanged();
            }

        }
        /**
         * FragmentPagerAdapter calls this only when no fragment for that position exists in the
         * manager. The new page is given its position and stored in mTabFragment for
         * onPageSelected.
         */
        @Override
        public Fragment getItem(int position) {
            Log.d(TAG, "---getItem---" + position);
            TabFragment bean = (TabFragment) Fragment.instantiate(mActivity,
                    TabFragment.class.getName());
            bean.position = position;
            mTabFragment[position] = bean;
            return bean;
        }

        @Override
        public int getCount() {
            // Fixed at 4, matching strs and mTabFragment.
            return 4;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }


        @Override
        public void onPageScrollStateChanged(int state) {
            Log.d(TAG, "onPageScrollStateChanged");
        }

        /**
         * Flags only the chosen page as current, asks it to update, then redraws the indicator
         * with the latest counts. Pages not yet created are skipped.
         */
        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected-position:" + position);
            for (int i = 0; i < mTabFragment.length; i++) {
                if (i == position) {
                    if (mTabFragment[i] != null)
                        mTabFragment[i].isCurrentPosition = true;
                } else {
                    if (mTabFragment[i] != null)
                        mTabFragment[i].isCurrentPosition = false;
                }
            }
            if (mTabFragment[position] != null)
                mTabFragment[position].update();


            //设置数据
            mTopIndicator.setTabsDisplay(mActivity, position,strs,new int[]{totalNum,goodNum,greatNum,badNum});
        }
    }

    /**
     * Fetches the input method manager into imm, which needs an attached activity.
     */
    private void initUI() {
        /** 注册软键盘的管理器 */
        imm = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        CommentDataEvent commentDataEvent=EventBus.getDefault().getStickyEvent(CommentDataEvent.class);
    }

    /**
     * Only RESULT_OK for COMMENT starts a refresh. isResult makes the next initData replace the
     * lists rather than append to them, and the handler is created lazily on the calling main
     * thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("CommentFragment","onActivityResult");
        switch (requestCode) {
            case COMMENT:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("CommentFragment","onActivityResult--提交评论");
                    isResult=true;
                    if(handler==null) {
                        handler = new Handler();
                    }
                    ProgressDialogUtil.showProgress(getActivity(), "正在刷新评论。。。");
                    handler.post(runnable);
                }
                break;
            default:
                break;
        }
    }

    /**
     * With time at 3, the first run (posted at once) makes it 2 and reposts after 1 s, and the
     * second run makes it 1 and reposts again. The third run makes it 0, so about 2 s after the
     * result it resets time to 3, clears the lists and sends the request again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 0) {
                handler.postDelayed(this, 1000);
            } else {
                time=3;
                handler.removeCallbacks(runnable);
                allLists.clear();
                goodLists.clear();
                generalLists.clear();
                badLists.clear();
                WSHttpIml.getInstance().getComment(TabFragment.weiChatNum,"1","10",0);
            }
        }
    };


    /**
     * Tapping a tab moves the pager, which in turn triggers onPageSelected.
     */
    @Override
    public void onIndicatorSelected(int index) {
        mViewPager.setCurrentItem(index);
    }


    /**
     * Holds a list of received events and a map of comment lists keyed by string; both start
     * empty, and toString prints them.
     */
    public   class CommentBean{
        public ArrayList<CommentDataEvent> commentDataEventLists;
        public HashMap<String, ArrayList<CommentContentEvent>> mapDatas;

        public CommentBean(){
            commentDataEventLists=new ArrayList<CommentDataEvent>();
            mapDatas=new HashMap<String, ArrayList<CommentContentEvent>>();

        }

        @Override
        public String toString() {
            return "CommentBean{" +
                    "commentDataEventLists=" + commentDataEventLists +
                    ", mapDatas=" + mapDatas +
                    '}';
        }
    }
}
