/*
 * Lists system notices page by page, with swipe-to-delete on each row. The first onResume starts a
 * refresh. onRefresh empties the list and requests page 1 with ten items, using the token from the
 * sticky UserEvent. Each NoticeEvent that arrives is appended to the shared list, handed to the
 * adapter, and ends both the refresh and load-more spinners. onLoadMore asks for the next page
 * until the server's page count is reached. A swipe delete sends DeleteNotice, and the row is
 * removed only when a successful CommonEvents with flag 16 comes back.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.adapter.SystemMessageAdapter;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.NoticeEvent;
import org.lordenor.weishangalliance.bean.NoticeItemEvent;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.view.swipemenulistview.SwipeMenu;
import org.lordenor.weishangalliance.view.swipemenulistview.SwipeMenuCreator;
import org.lordenor.weishangalliance.view.swipemenulistview.SwipeMenuItem;
import org.lordenor.weishangalliance.view.swipemenulistview.SwipeMenuListView;
import org.lordenor.weishangalliance.view.swipemenulistview.refreshlistview.IXListViewLoadMore;
import org.lordenor.weishangalliance.view.swipemenulistview.refreshlistview.IXListViewRefreshListener;

public class SystemMessageActivity extends BaseActivity implements
        IXListViewRefreshListener,IXListViewLoadMore{

    @ViewInject(R.id.lv_system_msg)
    SwipeMenuListView swipeMenuListView;

    @ViewInject(R.id.tv_left)
    TextView tv_left;
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    List<NoticeItemEvent> noticeItemList;
    SystemMessageAdapter adapter;

    NoticeEvent noticeEvent;
    /**
     * Read from the sticky UserEvent in onCreate. Its token goes with every request, so that event
     * must already be posted when this screen opens.
     */
    UserEvent user;

    /**
     * 1-based number of the last page requested; reset to 1 by onRefresh and raised by onLoadMore.
     */
    int page = 1;
    boolean isFirstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ViewUtils.inject(this);
        L.e("进来l ");
        EventBus.getDefault().register(this);
        initMenu();
        tv_title.setText("系统消息");
        tv_left.setText(" 我的");
        user = EventBus.getDefault().getStickyEvent(UserEvent.class);
        noticeItemList = new ArrayList<NoticeItemEvent>();
        // The adapter is built over the same list object that the event handlers later modify and
        // pass back through setNoticeItemList.
        adapter=new SystemMessageAdapter(this,noticeItemList);
        swipeMenuListView.setAdapter(adapter);
        initListener();
    }

    /**
     * Remembers the swiped row's notice. Its row is removed only when the delete event arrives, found
     * by id wherever a refresh in between has left it.
     */
    private NoticeItemEvent delectItem;
    private void initListener() {
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only the delete request is sent here; the row stays in the list until the
                // confirming event arrives.
                delectItem=noticeItemList.get(position);
                Log.d(TAG, user.getToken() + "----" + noticeItemList.get(position).toString());
                WSHttpIml.getInstance().DeleteNotice(user.getToken(), noticeItemList.get(position).getId());
                return false;
            }
        });
        // The activity serves as both the pull-to-refresh and the load-more listener.
        swipeMenuListView.setPullRefreshEnable(this);
        swipeMenuListView.setPullLoadEnable(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstIn) {
            // The flag is cleared before startRefresh, so startRefresh runs at most once per
            // activity instance.
            isFirstIn = false;
            swipeMenuListView.startRefresh();
        } else
            swipeMenuListView.NotRefreshAtBegin();
    }

    private void initMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        SystemMessageActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setBackground(R.drawable.ic_delete_background);
                // set item width
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(13);
                deleteItem.setTitleColor(getResources()
                        .getColor(R.color.qian_gray));
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        swipeMenuListView.setMenuCreator(creator);
    }

    private int dp2px(int dp) {
        // applyDimension scales by the display density and the cast truncates. For example, 90 dp
        // at density 1.33 is 119.7, which becomes 119.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public void onEventMainThread(NoticeEvent noticeEvent) {
        le("noticeEvent=:" + noticeEvent);
        // A failed reply adds nothing, but both spinners are still stopped below.
        if (noticeEvent.isStatus()) {
            this.noticeEvent = noticeEvent;   // kept for paging only with its page count
            // Items are appended, not replaced. Because onRefresh clears the list first, a refresh
            // shows page 1 alone, while each load-more extends the list.
            noticeItemList.addAll( noticeEvent.getData().getNotice_list());
            le(noticeItemList.toString());
        }
        if (noticeItemList != null)
            adapter.setNoticeItemList(noticeItemList);
        else
            t("消息列表为空！");
        // Both spinners are stopped because the same event answers both a refresh and a load-more.
        swipeMenuListView.stopRefresh();
        swipeMenuListView.stopLoadMore();
    }

    public void onEventMainThread(CommonEvents commonEvents) {
        // Flag 16 is handled as the result of a notice deletion; a failed one keeps the row.
        if (commonEvents != null&&commonEvents.flag==16&&commonEvents.status) {
            Log.d(TAG,"删除了系统消息："+commonEvents.toString());
            if(noticeItemList!=null){
                Log.d(TAG,"删除了系统消息--更新适配器");
                // Only the first row whose id matches is removed. Matching by id rather than by
                // position stays correct if a refresh has reordered the rows.
                for (int i = 0; i < noticeItemList.size(); i++) {
                    if (noticeItemList.get(i).getId().equals(delectItem.getId())) {
                        noticeItemList.remove(i);
                        break;
                    }
                }
                adapter.setNoticeItemList(noticeItemList);
            }
        }
    }

    /**
     * 跳转到消息列表页面
     *
     * @param context
     */
    public static void jumpSystemMessageActivity(Context context) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_left)
    public void returnFunction(View v) {
        finish();
    }

    @Override
    public void onLoadMore() {
        // Until a page of notices has arrived there is no page count to go on from.
        if (noticeEvent == null) {
            swipeMenuListView.stopLoadMore();
            return;
        }

        le("page::" + page + "--getPagenum" + noticeEvent.getData().getPagenum());
        // pagenum arrives as a string. With pagenum "3", page goes 1→2, then 2→3, and at 3 the
        // list shows its finished message.
        if (page < Integer.parseInt(noticeEvent.getData().getPagenum())) {
            // The pre-increment means page already holds the new number when the request goes out.
            WSHttpIml.getInstance().getNotice(user.getToken(), ++page, 10);
        } else {
            swipeMenuListView.stopLoadMore("加载完毕");
        }
    }

    @Override
    public void onRefresh() {
        // The list is cleared before the request, so the page 1 results rebuild it instead of
        // being added after the old rows.
        if(noticeItemList!=null){
            Log.d(TAG,"onRefresh()--noticeItemList.clear()");
            noticeItemList.clear();
        }
        page = 1;
        // Ten notices per page, the same size onLoadMore uses.
        WSHttpIml.getInstance().getNotice(user.getToken(), 1, 10);
    }
}
