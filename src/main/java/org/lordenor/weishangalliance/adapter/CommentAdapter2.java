/*
 * Feeds an expandable list in which each group is a comment (CommentContentEvent) and each child
 * is one of that comment's replies. Group rows show the avatar, name, time, text, like count and
 * like state. Tapping a group row opens a popup with like, reply and delete entries, and their
 * clicks go to a ContentClick listener; the delete entry appears only on the signed-in user's own
 * comment. Tapping the like area sends a support request through WSHttpIml, unless the same group
 * under the same type was the last one liked (tracked in lastItemPosition and lastPosition, which
 * updatePosition can reset). Child rows show replies with the mentioned name coloured.
 */
package org.lordenor.weishangalliance.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import core.chat.utils.L;
import core.chat.utils.T;
import core.chat.utils.XQUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.CommentContentEvent;
import org.lordenor.weishangalliance.bean.CommentReplyEvent;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.fragment.CommentFragment;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.ui.LoginActivity;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;

public class CommentAdapter2 extends BaseExpandableListAdapter {
    private static final String TAG = "CommentAdapter2";
    /**
     * Static, so it is shared by every adapter instance; only isFastShow reads or writes it.
     */
    private static long lastShowToastTime;
    DisplayImageOptions options;
    int startX;
    int startY;
    int endX;
    int endY;
    int moveY;
    int dragPointY;
    int dragPointB;
    /**
     * Compared with lastPosition by the repeat-like guard, so the same group index under a
     * different type counts as a different comment.
     */
    int type;
    private Context context;
    private ArrayList<CommentContentEvent> mLists;
    private ImageView supportIcon;
    private PopupWindow mGroupPopWindow;
    private LinearLayout mGroupLayout;
    private TextView mPraiseTextView;
    private TextView mReplyTextView;
    private TextView mDeleteTextView;
    /**
     * Tag values put on the popup's like, delete and reply entries in setPopView; the ContentClick
     * listener receives the tapped view and can read them with getTag().
     */
    private int PRAISETEXTV = 4080;
    private int REPLYTEXTV = 4081;
    private int DELETETEXTV = 4082;
    public static Handler handler;
    public ContentClick mContentClick;
    private Animation animation;
    boolean flag = true;
    public SharedPreferences sp0;
    public SharedPreferences sp1;
    public SharedPreferences sp2;
    public SharedPreferences sp3;
    private TextView add_one;
    private int number = -1;
    /**
     * lastPosition holds the type and lastItemPosition the group index of the latest like sent
     * from this adapter; -1 means none yet.
     */
    private int lastPosition = -1;
    private int lastItemPosition = -1;
    ReplyItemAdapter replyItemAdapter;
    int itemHeight;
    View itemView;

    ListView replyListView;
    LinearLayout linearLayout;
    /**
     * The list is kept by reference, and the raw ArrayList is read as CommentContentEvent items.
     * The "+1" animation is loaded once here and reused by every like tap. The image options fall
     * back to the default head icon on an empty URI or a failure.
     */
    public CommentAdapter2(Context context, ArrayList list, int type) {
        this.context = context;
        this.mLists = list;
        this.type = type;
        animation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_portrait_icon_nor)
                .showImageOnFail(R.drawable.head_portrait_icon_nor)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public ArrayList<CommentContentEvent> getmList() {
        return mLists;
    }

    //检查登录
    protected boolean checkLogin() {
        // Returns true only when a sticky UserEvent exists and its mobile is non-null; otherwise
        // it shows a toast, opens the login screen and returns false.
        boolean flag = false;
        UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
        if (userEvent == null) {
            T.showShort(context, "请先登录");
            LoginActivity.jumpLoginActivity(context);
        } else if (userEvent.getMobile() == null) {
            T.showShort(context, "请先登录");
            LoginActivity.jumpLoginActivity(context);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Lets the owner restore or clear the repeat-like guard; passing -1, -1 allows any comment to
     * be liked again.
     */
    public void updatePosition(int lastPosition, int lastItemPosition) {
        this.lastItemPosition = lastItemPosition;
        this.lastPosition = lastPosition;
    }

    //刷新
    public void update(ArrayList<CommentContentEvent> mLists) {
        // Replaces the list reference rather than copying it, then notifies so every group is
        // rebound.
        this.mLists = mLists;
        notifyDataSetChanged();
    }

    public int getLastPosition() {
        return lastPosition;
    }

    @Override
    public int getGroupCount() {
        // A null list reports zero groups; the other accessors index mLists with no null check.
        return mLists != null ? mLists.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects each comment's reply list to be non-null; an empty list gives the group no
        // children.
        List<CommentReplyEvent> commentReplyList = mLists.get(groupPosition).getReply();
        return commentReplyList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mLists.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mLists.get(groupPosition).getReply().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id alone does not tell which group it belongs to.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    int itemPosition;

    @Override
    public View getGroupView(final int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        // Records the most recently bound group. The click handlers below capture the final
        // groupPosition instead, because this field changes each time a recycled row is bound.
        itemPosition = groupPosition;
        onGroupExpanded(groupPosition);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.tab_listview_item, viewGroup, false);
        }
        final ImageView headUser = (ImageView) XQUtils.ViewHolder.get(view, R.id.head_user);
        TextView criticName = (TextView) XQUtils.ViewHolder.get(view, R.id.critic_name);
        TextView criticTime = (TextView) XQUtils.ViewHolder.get(view, R.id.critic_time);
        TextView criticContent = (TextView) XQUtils.ViewHolder.get(view, R.id.critic_content);
        TextView supportNum = (TextView) XQUtils.ViewHolder.get(view, R.id.support_num);
        // Both supportIcon and add_one are fields overwritten on each bind, so they refer to the
        // last bound row; the like click finds its own label through the clicked view instead.
        supportIcon = (ImageView) XQUtils.ViewHolder.get(view, R.id.support);
        add_one = (TextView) XQUtils.ViewHolder.get(view, R.id.add_one);

        // Hidden on every bind so that a recycled row does not keep a "+1" label left over from a
        // previous like.
        add_one.setVisibility(View.GONE);
        LinearLayout supportLayout = (LinearLayout) XQUtils.ViewHolder.get(view, R.id.support_layout);

        linearLayout = (LinearLayout) XQUtils.ViewHolder.get(view, R.id.reply_linearlayout);

        try {

            // The avatar URL is also stored as the view's tag and loaded with circular options; a
            // null avatar shows the default head image.
            if (((CommentContentEvent) getGroup(groupPosition)).getAvatar() != null) {
                String ImagUrl = ((CommentContentEvent) getGroup(groupPosition)).getAvatar();
                headUser.setTag(ImagUrl);
                ImageLoader.getInstance().displayImage(ImagUrl, headUser,ImageLoaderUtil.getCircleImgOptions());
            } else {
                headUser.setImageResource(R.drawable.fragment_mine_headimg_default);
            }

            // "0" gives the grey icon and count, and "1" gives the liked icon and a blue count.
            // Any other value leaves whatever icon and colour the recycled row already had.
            if ("0".equals(((CommentContentEvent) getGroup(groupPosition)).getSupport_status())) {
                supportIcon.setImageResource(R.drawable.iconfont_zan);
                supportNum.setTextColor(Color.parseColor("#9F9F9F"));
            } else if ("1".equals(((CommentContentEvent) getGroup(groupPosition)).getSupport_status())) {
                supportIcon.setImageResource(R.drawable.iconfont_zan_on);
                supportNum.setTextColor(context.getResources().getColor(R.color.blue_text));

            }
            criticName.setText(((CommentContentEvent) getGroup(groupPosition)).getUser_name());
            supportNum.setText(((CommentContentEvent) getGroup(groupPosition)).getSupport_num());
            criticContent.setText(((CommentContentEvent) getGroup(groupPosition)).getContent());
            criticTime.setText(XQUtils.formatDate(((CommentContentEvent) getGroup(groupPosition)).getPost_time(), "MM月dd日 HH时mm分"));


        } catch (Exception e) {
            L.e("--------异常-------");
        }


        // setPopView assigns its own PopupWindow to mGroupPopWindow, so the instance created here
        // is replaced before anything is shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "--外层布局点击事件---");
                mGroupPopWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                setPopView(v, groupPosition);
            }
        });

        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d(TAG, "---点赞---type:" + type);
                String cid = mLists.get(groupPosition).getId();
                Log.d(TAG, "cid:" + cid);
                // The credit id is read from the static CommentFragment.crid at click time, not at
                // bind time.
                String credit_id = CommentFragment.crid;

                // Example: after liking group 3 under type 1, tapping group 3 again under type 1
                // sends nothing and shows the "already liked" toast at most once every 3000 ms.
                // Tapping group 4, or group 3 under type 2, sends a request.
                if (lastItemPosition == groupPosition && lastPosition == type) {
                    if (!isFastShow()) {
                        Log.d(TAG, "isFastShow()");

                        Toast.makeText(context, "您已赞过该评论", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The icon and count are not changed here; they change only when new data is
                    // bound through update.
                    WSHttpIml.getInstance().support(cid, credit_id, "", groupPosition);

                    lastItemPosition = groupPosition;
                    lastPosition = type;
                    // v is the like area, so the lookup finds this row's own "+1" label rather
                    // than the shared add_one field.
                    final TextView add_one = (TextView) v.findViewById(R.id.add_one);
                    add_one.setVisibility(View.VISIBLE);
                    add_one.startAnimation(animation);

                    // Hides the label again 1000 ms after it is shown, on the thread that ran the
                    // click.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            add_one.setVisibility(View.GONE);
                        }
                    }, 1000);


                }
            }
        });
        // The group position is stored under one layout-id key and -1 under the other, marking
        // this as a group row; getChildView stores the real child index under the same key.
        view.setTag(R.layout.tab_listview_item, Integer.valueOf(groupPosition));
        view.setTag(R.layout.tab_sublistview_item, Integer.valueOf(-1));
        return view;
    }

    /**
     * 距上次显示Toast是否不足3000ms
     *
     * @return true - 不足3000ms，不再显示；false - 可以显示
     */
    public synchronized static boolean isFastShow() {
        // Example: if the last toast was recorded at t=10000, a call at 12000 returns true and
        // records nothing, while a call at 13000 returns false and records 13000. Being static and
        // synchronized, it locks on the class.
        boolean flag = false;
        long time = System.currentTimeMillis();
        // 不足3000ms视为过快，否则记录本次显示时间
        if (time - lastShowToastTime < 3000) {
            flag = true;
        } else {
            lastShowToastTime = time;
        }
        return flag;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {


        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.tab_sublistview_item, viewGroup, false);

        }

        ImageView head_sub_user = (ImageView) XQUtils.ViewHolder.get(view, R.id.head_sub_user);
        TextView critic_sub_name = (TextView) XQUtils.ViewHolder.get(view, R.id.critic_sub_name);
        TextView critic_sub_time = (TextView) XQUtils.ViewHolder.get(view, R.id.critic_sub_time);
        TextView critic_sub_content = (TextView) XQUtils.ViewHolder.get(view, R.id.critic_sub_content);


        // The row is filled only when the group has replies. The avatar falls back to the default
        // when childPosition is out of range or the avatar is null.
        if (mLists.get(groupPosition).getReply().size() > 0) {
            List<CommentReplyEvent> commentReplyList = mLists.get(groupPosition).getReply();
            if (childPosition < commentReplyList.size() && commentReplyList.get(childPosition).getAvatar() != null) {
                String ImagUrl = commentReplyList.get(childPosition).getAvatar();
                ImageLoader.getInstance().displayImage(ImagUrl, head_sub_user,ImageLoaderUtil.getCircleImgOptions());
            } else {
                head_sub_user.setImageResource(R.drawable.fragment_mine_headimg_default);
            }

        critic_sub_name.setText(commentReplyList.get(childPosition).getUser_name());
        critic_sub_time.setText(XQUtils.formatDate(commentReplyList.get(childPosition).getPost_time(), "MM月dd日 HH时mm分"));


            String str = commentReplyList.get(childPosition).getRep_name();
            String replyText = "回复@" + str + ": " + commentReplyList.get(childPosition).getContent().trim();
            SpannableStringBuilder style = new SpannableStringBuilder(replyText);

            // Example with rep_name "abc": the text is "回复@abc: hi", and the span [2, 6) colours
            // "@abc"; with EXCLUSIVE_INCLUSIVE, text inserted right after the name would take the
            // colour too.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_text)), 2, 3 + str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            critic_sub_content.setText(style);
    }

        view.setTag(R.layout.tab_listview_item, Integer.valueOf(groupPosition));
        view.setTag(R.layout.tab_sublistview_item, Integer.valueOf(childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * 显示评论操作弹窗（点赞、回复、删除）
     */
    public void setPopView(View v, final int itemPosition) {
        // The popup layout is inflated with no parent and is not yet measured, so
        // popview.getHeight() is 0 when the offsets are computed below.
        View popview = LayoutInflater.from(context).inflate(R.layout.comment_popview_layout, null);
        mGroupPopWindow = new PopupWindow(popview, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_answer = (TextView) popview.findViewById(R.id.tv_huifu);
        TextView delete = (TextView) popview.findViewById(R.id.tv_shanchu);
        TextView support = (TextView) popview.findViewById(R.id.tv_dianzan);


        support.setTag(PRAISETEXTV);
        delete.setTag(DELETETEXTV);
        tv_answer.setTag(REPLYTEXTV);

        View line2 = popview.findViewById(R.id.xian2);

        // The delete entry and its separator line show only when isSelf confirms that the
        // signed-in user wrote this comment.
        if (!isSelf(itemPosition)) {
            delete.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        // All three entries forward to the same callback with the group position and the popup, so
        // the listener must tell them apart by tag and dismiss the popup itself.
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "popView--support.OnClick");
                if (mContentClick != null) {
                    mContentClick.onClick(v, itemPosition, mGroupPopWindow);
                }
            }
        });


        tv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "popView--tv_answer.OnClick");
                if (mContentClick != null) {
                    mContentClick.onClick(v, itemPosition, mGroupPopWindow);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "popView--delete.OnClick");
                if (mContentClick != null) {
                    mContentClick.onClick(v, itemPosition, mGroupPopWindow);
                }
            }
        });


        // A focusable popup with a non-null background closes on an outside touch or the back key.
        mGroupPopWindow.setFocusable(true);
        mGroupPopWindow.setBackgroundDrawable(new BitmapDrawable());

        if (mGroupPopWindow != null && v != null) {
            // Example: for a 400×120 row, the popup appears 100 px right of the row's left edge;
            // with the unmeasured popup height of 0, its top is lifted 120 px to the row's top.
            mGroupPopWindow.showAsDropDown(v, v.getWidth() / 4, -v.getHeight() - popview.getHeight());
        }
    }

    /**
     * 点击回调接口
     */
    public interface ContentClick {
        /**
         * v is the tapped entry, carrying one of the tags 4080, 4081 or 4082; itemPosition is the
         * comment's group index; popWindow is the popup to dismiss.
         */
        void onClick(View v, int itemPosition, PopupWindow popWindow);
    }

    /**
     * With no listener set, the popup entries only log their clicks.
     */
    public void setOnContentClickListener(ContentClick contentClick) {
        mContentClick = contentClick;
    }


    /**
     * 判断是不是自己评论的
     */
    private boolean isSelf(int itemPosition) {
        // Returns false when no user is signed in; otherwise it compares the comment's user_id
        // with the user's id using String equality.
        UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);
        if (userEvent == null) {
            return false;
        }
        if (!(((CommentContentEvent) getGroup(itemPosition)).getUser_id().equals(userEvent.getId()))) {
            Log.d(TAG, "commentReplyEvent.getUser_id()!= userEvent.getId()");
            Log.d(TAG, "commentReplyEvent.getUser_id():" + ((CommentContentEvent) getGroup(itemPosition)).getUser_id() + " ,userEvent.getId():" + userEvent.getId());
            return false;
        }
        return true;
    }

}
