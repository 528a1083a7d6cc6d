/*
 * Binds a list of CommentContentEvent items to rows showing avatar, name, time, content and
 * support count, and sends a support request through WSHttpIml when a row's support area is
 * tapped. The inner MySubAdapter lists the replies of one comment. onClick, from
 * MySubListView.ContentClick, reads the clicked reply from mySubAdapter and either opens
 * CommentReplyActivity or, once checkLogin finds a sticky UserEvent with a mobile number, asks the
 * server to remove that reply. setListViewHeight sizes a ListView to the summed measured heights
 * of mySubAdapter's rows. Both onClick and setListViewHeight need mySubAdapter to be set before
 * they run.
 */
package org.lordenor.weishangalliance.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.CommentContentEvent;
import org.lordenor.weishangalliance.bean.CommentReplyEvent;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.ui.CommentReplyActivity;
import org.lordenor.weishangalliance.ui.LoginActivity;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;
import org.lordenor.weishangalliance.view.MySubListView;

/**
 * 适配器
 * <p/>
 * 评论ListView适配器
 */
public class CommentAdapter extends BaseAdapter implements MySubListView.ContentClick{

    private Context context;
    private ArrayList<CommentContentEvent> mLists;
    public static int count = 5;
    boolean flag = true;
    private int number = -1;
    public SharedPreferences sp0;
    public SharedPreferences sp1;
    public SharedPreferences sp2;
    public SharedPreferences sp3;

    DisplayImageOptions options;

    /**
     * Overwritten on every getView call, so it holds the reply container of the row bound most
     * recently.
     */
    LinearLayout linearLayout;
    MySubAdapter mySubAdapter;
    ReplyItemAdapter replyItemAdapter;
    /**
     * Also set on every getView call, so it holds the most recently bound position rather than any
     * fixed row.
     */
    private int position;
    ListView replyListView;

    int type;

    public static Handler handler;

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes to it appear after
     * notifyDataSetChanged.
     */
    public CommentAdapter(Context context, ArrayList list, int type) {
        this.context = context;
        this.mLists = list;
        this.type = type;
        L.e("CommentAdapter构造器，ArrayList数据：" + list);

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_portrait_icon_nor) /* 设置图片Uri为空或是错误的时候显示的图片 */
                .showImageOnFail(R.drawable.head_portrait_icon_nor) /* 设置图片加载或解码过程中发生错误显示的图片 */
                .cacheInMemory(true) /* 设置下载的图片是否缓存在内存中 */
                .cacheOnDisk(true) /* 设置下载的图片是否缓存在SD卡中 */
                .considerExifParams(true) /* 是否考虑JPEG图像EXIF参数（旋转，翻转） */
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) /* 设置图片以如何的编码方式显示 */
                .bitmapConfig(Bitmap.Config.RGB_565) /* 设置图片的解码类型 */
                .build();
    }

    public ArrayList<CommentContentEvent> getmList() {
        return mLists;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return this.mLists != null ? this.mLists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        L.e("getView");
        this.position = position;

        // A recycled row is reused as is, and a new one is inflated only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.tab_listview_item, null);
        }
        ImageView headUser = XQUtils.ViewHolder.get(convertView, R.id.head_user);
        TextView criticName = XQUtils.ViewHolder.get(convertView, R.id.critic_name);
        TextView criticTime = XQUtils.ViewHolder.get(convertView, R.id.critic_time);
        TextView criticContent = XQUtils.ViewHolder.get(convertView, R.id.critic_content);
        TextView supportNum = XQUtils.ViewHolder.get(convertView, R.id.support_num);
        LinearLayout supportLayout = XQUtils.ViewHolder.get(convertView, R.id.support_layout);

        linearLayout = XQUtils.ViewHolder.get(convertView, R.id.reply_linearlayout);


        // Only logs, and only when the index is below the item's reply count. The item's reply
        // list must be non-null or this line throws.
        if (position < mLists.get(position).getReply().size()) {
            L.e("--------position-------" + position);
            L.e("--------集合大小-------" + mLists.get(position).getReply().size());
        }
        // Any exception while filling these views is logged and the remaining setters are skipped,
        // so a reused row can keep text from the item it showed before.
        try {

            if (mLists.get(position).getAvatar() != null) {
                ImageLoader.getInstance().displayImage(mLists.get(position).getAvatar(), headUser, ImageLoaderUtil.getCircleImgOptions());
            }
            criticName.setText(mLists.get(position).getUser_name());
            supportNum.setText(mLists.get(position).getSupport_num());
            criticContent.setText(mLists.get(position).getContent());
            // The pattern gives month, day, hour and minute in Chinese units, e.g. "03月05日
            // 14时07分".
            criticTime.setText(XQUtils.formatDate(mLists.get(position).getPost_time(), "MM月dd日 HH时mm分"));
        } catch (Exception e) {
            L.e("--------异常-------");
        }

        // A new listener replaces the previous one on every bind and captures the final position
        // parameter, so a tap always acts on the item bound at that moment.
        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cid = mLists.get(position).getId();
                String credit_id = mLists.get(position).getCredit_id();

                // The comment id and credit id come from the tapped item; the row position is
                // passed along with them.
                WSHttpIml.getInstance().support(cid, credit_id, "", position);

            }
        });

        return convertView;
    }

    /**
     * 点击评论列表子项弹出选择Popup项
     *
     * @param popWindow
     */
    @Override
    public void onClick(View v, int itemPosition, PopupWindow popWindow) {
        // These defaults remain if the clicked item is not a CommentReplyEvent, so the reply
        // branch then sends a null itemData and the delete branch sends empty ids.
        String cid = "";
        String credit_id = "";
        CommentReplyEvent commentReplyEvent = null;

        if (mySubAdapter.getItem(itemPosition) instanceof CommentReplyEvent) {
            //类型强转
            commentReplyEvent = (CommentReplyEvent) mySubAdapter.getItem(itemPosition);
            cid = commentReplyEvent.getId();
            credit_id = commentReplyEvent.getCredit_id();
            L.e("cid:" + cid);
            L.e("credit_id:" + credit_id);
        }

        // The clicked view's tag must be an Integer; any other type fails the cast, and an
        // unmatched value falls through the switch and does nothing.
        switch ((Integer) v.getTag()) {
            case 4081: {//回复评论
                Intent intent = new Intent(context, CommentReplyActivity.class);
                intent.putExtra("replyTag", "subListReply");
                intent.putExtra("itemData", commentReplyEvent);
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);

                // Only the reply branch closes the popup; the delete branch leaves it open.
                popWindow.dismiss();
                break;
            }
            case 4082: {//删除评论

                // When not logged in, checkLogin already shows a prompt and opens the login
                // screen, so this branch simply skips the request.
                if (checkLogin()) {

                    String tp = "0";

                    // The removal request carries the session token held by BaseApplication.
                    WSHttpIml.getInstance().removeComment(cid, credit_id, BaseApplication.application.getUserToken(), tp);

                }

                break;
            }
        }

    }

    /**
     * 动态设置ListView的高度
     */
    public void setListViewHeight(int position, ListView listView) {
        int totalHeight = 0;
        // Each sub-row is built fresh by passing null as convertView, so a new view is inflated
        // for every reply on every call.
        for (int i = 0; i < mySubAdapter.getCount(); i++) {
            // 测量每个子项并累加高度
            View listItem = mySubAdapter.getView(i, null, listView);
            listItem.measure(50, 50);

            totalHeight += listItem.getMeasuredHeight();
        }

        // The cast requires the ListView's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // An empty reply list leaves totalHeight at 0, which collapses the ListView.
        params.height = totalHeight;
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 判断是否登录
     *
     * @return
     */
    protected boolean checkLogin() {
        // The sticky UserEvent is the last one posted. No event, or an event whose mobile is null,
        // both count as logged out.
        UserEvent event = EventBus.getDefault().getStickyEvent(UserEvent.class);
        if (event == null) {
            T.showShort(context, "请先登录");
            LoginActivity.jumpLoginActivity(context);
            return false;
        } else if (event.getMobile() == null) {
            T.showShort(context, "请先登录");
            LoginActivity.jumpLoginActivity(context);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 内部类
     */
    class MySubAdapter extends BaseAdapter {

        /**
         * Shadows the outer adapter's list, but it is given the same list reference.
         */
        ArrayList<CommentContentEvent> mLists;
        List<CommentReplyEvent> reply;
        int mPosition;

        /**
         * Shows the replies of the comment at the given index. That index must be valid for
         * mLists.
         */
        public MySubAdapter(int position, ArrayList<CommentContentEvent> mLists) {
            this.mPosition = position;
            this.mLists = mLists;

            reply = mLists.get(position).getReply();
        }

        /**
         * Points this adapter at another comment's replies and redraws without creating a new
         * adapter.
         */
        private void notifyDataChange(int position, ArrayList<CommentContentEvent> mLists) {
            this.mPosition = position;
            this.mLists = mLists;

            reply = mLists.get(position).getReply();

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Requires a non-null reply list; an empty list shows no rows.
            return reply.size();
        }

        @Override
        public Object getItem(int position) {
            return reply.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            L.e("getItemView");
            if (convertView == null) {
                convertView = LayoutInflater.from(CommentAdapter.this.context)
                        .inflate(R.layout.tab_sublistview_item, null);
            }
            ImageView head_sub_user = XQUtils.ViewHolder.get(convertView, R.id.head_sub_user);
            TextView critic_sub_name = XQUtils.ViewHolder.get(convertView, R.id.critic_sub_name);
            TextView critic_sub_time = XQUtils.ViewHolder.get(convertView, R.id.critic_sub_time);
            TextView critic_sub_content = XQUtils.ViewHolder.get(convertView, R.id.critic_sub_content);

            // Both checks guard against a position beyond the current reply list.
            if (position < reply.size()) {
                if (reply.get(position).getAvatar() != null) {
                    ImageLoader.getInstance().displayImage(reply.get(position).getAvatar(), head_sub_user, ImageLoaderUtil.getCircleImgOptions());
                }
            }

            if (position < reply.size()) {
                critic_sub_name.setText(reply.get(position).getUser_name());
                critic_sub_time.setText(XQUtils.formatDate(reply.get(position).getPost_time(), "MM月dd日 HH时mm分"));
                // Builds "回复" + reply target name + ":" + trimmed content, e.g. rep_name "A" and
                // content " hi " give "回复A:hi".
                critic_sub_content.setText("回复" + reply.get(position).getRep_name() + ":"
                        + reply.get(position).getContent().trim());
            }

            return convertView;
        }
    }

}
