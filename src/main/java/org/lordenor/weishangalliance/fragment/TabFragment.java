/*
 * Shows one tab of a merchant's comments in an expandable list: tab 0 holds every comment, and
 * tabs 1, 2 and 3 hold comments whose comment_level is "1", "2" or "3", with replies as child
 * rows. WSHttpIml sends the requests, and results come back through EventBus: pages as
 * CommentDataEvent, likes as SupportEvent, deletions as CommentRemove_comment. Replies written in
 * CommentReplyActivity return through onActivityResult. groupPosition and childPosition record the
 * row last acted on, so each tap must come before its result. The page counter, throttle
 * timestamps, handler and weiChatNum are static and shared by every instance.
 */
package org.lordenor.weishangalliance.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.T;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.adapter.CommentAdapter2;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.CommentContentEvent;
import org.lordenor.weishangalliance.bean.CommentDataEvent;
import org.lordenor.weishangalliance.bean.CommentRemove_comment;
import org.lordenor.weishangalliance.bean.CommentReplyEvent;
import org.lordenor.weishangalliance.bean.SupportEvent;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.ui.CommentReplyActivity;
import org.lordenor.weishangalliance.view.MyExpandableListView;

/**
 * The adapter calls onClick for actions on a top-level comment; taps on reply rows go to popView
 * instead.
 */
public class TabFragment extends FragmentBase implements CommentAdapter2.ContentClick
{
	private static final String TAG = "TabFragment";
	/**
	 * Filled by ViewUtils.inject in onCreateView, so it is null before the view exists.
	 */
	@ViewInject(R.id.tab_listview)
	public MyExpandableListView mMyExpandableListView;
	public CommentAdapter2 commentAdapter2;
	/**
	 * Backing lists for the four tabs. Each instance appends only to the list for its own
	 * position, but it may still create the other level lists, which then stay empty.
	 */
	public  ArrayList<CommentContentEvent> tabLists;
	public  ArrayList<CommentContentEvent> goodLists;
	public  ArrayList<CommentContentEvent> genneralLists;
	public ArrayList<CommentContentEvent> badLists;

	//当前页数
	private static int page;
	private Activity mActivity;
	//当前选中的是哪个Fragment
	public int position = 0;
	/**
	 * Delete results are applied only when this is true. onCreateView sets it to position == 0,
	 * and since it is public, outside code can change it.
	 */
	public Boolean isCurrentPosition = false;
	/**
	 * Holds the last event that carried data; its page and pagenum are read when the list is
	 * scrolled to the bottom.
	 */
	private CommentDataEvent commentDataEvent;

	private PopupWindow popupWindow;

	/**
	 * Request codes for the two reply paths; onActivityResult handles both the same way.
	 */
	private static final int LISTREPLY = 1;
	private static final int SUBLISTREPLY = 2;

	/**
	 * Static, so the one-second scroll throttle is shared by every TabFragment instance.
	 */
	private static long lastScrollTime;//最后一次滑动时间
	private int dataSize = 0;//当前条数
	public boolean isDrag = true;//是否需要更新状态
	/**
	 * Countdown read by runnable. It starts at 0, and nothing here raises it, so each run goes
	 * straight to the request.
	 */
	private int time = 0;

	/**
	 * Static timestamp behind isFastShow's three-second window for repeat "already liked" toasts.
	 */
	private static long lastShowToastTime;//最后一次提示时间

	//最后一次点击的位置
	private int lastPosition = -1;
	/**
	 * Together with lastPosition, holds the tab and row of the last like sent from onClick; a
	 * second like on the same pair gets a toast instead of a request.
	 */
	private int lastItemPosition = -1;

	//groupPosition和childPosition
	private int groupPosition;
	/**
	 * popView sets these for a reply row, and onClick sets them for a top-level comment with
	 * childPosition -1. The delete handler and onActivityResult read them later.
	 */
	private int childPosition;

	private int lastDelectPosition = -1;
	private int lastDelectItemPosition = -1;

	/**
	 * Static and created on first use inside the scroll callback, which runs on the main thread,
	 * so runnable also runs there.
	 */
	public static Handler handler;
	public static RefreshClearListener mRefreshClearListener;
	/**
	 * Static account key passed to every getComment call; it has to be set before setcomm or
	 * paging runs.
	 */
	public static String weiChatNum;

	/**
	 * Static, so the last listener registered replaces any earlier one for all instances.
	 */
	public static void setRefreshClearListener(
			RefreshClearListener refreshClearListener) {
		mRefreshClearListener = refreshClearListener;
	}
	public interface RefreshClearListener {
		public void clear();
	}
	/**
	 * Must be called before onCreateView, because both the adapter and isCurrentPosition take
	 * position there.
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy; EventBus finds the onEventMainThread
		// methods by name and delivers them on the main thread.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		Log.d("TabFragment", "---onCreateView---");
		
		View view = inflater.inflate(R.layout.fragment_tab, container, false);
		ViewUtils.inject(this, view);
		// tabLists may still be null here; each later update call points the adapter at the list
		// for this tab.
		commentAdapter2 = new CommentAdapter2(mActivity, tabLists, position);
		commentAdapter2.setOnContentClickListener(this);
		mMyExpandableListView.setAdapter(commentAdapter2);

		 //自定义折叠状态---将ExpandableListView的Group指示器去掉
		 mMyExpandableListView.setGroupIndicator(null);
		
		mMyExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {  
	        @Override  
	        public boolean onChildClick(ExpandableListView parent, View view,  
	                int groupPosition, int childPosition, long id) {  
	            // Opens the action popup for the tapped reply. Returning false leaves the list's
	            // default click handling in place.
	            if (childPosition >= 0) {  
	            	CommentReplyEvent commentReplyEvent = (CommentReplyEvent) commentAdapter2.getChild(groupPosition, childPosition);  
	                //弹出评论下的回复列表的popuwindow 
	                popView(view,commentReplyEvent, groupPosition,childPosition);  
	            }
	            return false;
	        }
	    });
		
		mMyExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
					Log.d(TAG, "mMyExpandableListView--onGroupClick");
				return false;
			}
		});

		PagingListener();
		
		// Only the "all" tab counts as current when it is created.
		if (position == 0) {
			isCurrentPosition = true;
		}else {
			isCurrentPosition = false;
		}
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");

		// Redraws the rows because the comment objects are shared, so like counts may have changed
		// while this tab was away.
		commentAdapter2.notifyDataSetChanged();
	}

	/**
	 * 加载新评论，刷新列表
	 */
	public void setcomm(){
		// Empties the four lists in place rather than replacing them, so the adapter keeps the
		// same list object. Page 1, ten per page, is then requested with position 0, and the
		// CommentDataEvent handler refills the lists.
		if (tabLists != null) {
			Log.d(TAG, "tabLists.clear();");
			tabLists.clear();
		}

		if (genneralLists != null) {
			Log.d(TAG, "genneralLists.clear();");
			genneralLists.clear();
		}

		if (goodLists != null) {
			Log.d(TAG, "goodLists.clear();");
			goodLists.clear();
		}

		if (badLists != null) {
			Log.d(TAG, "badLists.clear();");
			badLists.clear();
		}
		// Shows the emptied list at once, before the request returns.
		commentAdapter2.update(tabLists);
		WSHttpIml.getInstance().getComment(weiChatNum, "1","10",0);
	}


	@SuppressWarnings("deprecation")
	private void popView(View v,final CommentReplyEvent commentReplyEvent, int groupPosition,int childPosition) {

		//获得点击项的groupPosition和childPosition
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
        //获得需要显示的布局
        View popview = LayoutInflater.from(getActivity()).inflate(R.layout.comment_popview_layout, null);
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //定义点击item也就是点击回复之后需要显示的界面data中的字段
        TextView tv_answer = (TextView) popview.findViewById(R.id.tv_huifu);
        TextView delete = (TextView) popview.findViewById(R.id.tv_shanchu);
        TextView support = (TextView) popview.findViewById(R.id.tv_dianzan);
        View line = popview.findViewById(R.id.xian);
        View line2 = popview.findViewById(R.id.xian2);
        // The like action and its divider are hidden for replies, leaving reply and, for the
        // reply's author, delete.
        support.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        // The logged-in user comes from the sticky UserEvent; when there is none, nobody counts as
        // the author.
        UserEvent userEvent = EventBus.getDefault().getStickyEvent(UserEvent.class);

        //只有回复的作者才显示删除
        if (userEvent == null) {
        	delete.setVisibility(View.GONE);
        	line2.setVisibility(View.GONE);
		}else if (!commentReplyEvent.getUser_id().equals(userEvent.getId())) {
            delete.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
		}
        
        tv_answer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			Log.d(TAG, "popView--tv_answer.OnClick");
        	// "subListReply" marks an answer to a reply. Because groupPosition is the parent
        	// comment, the result is added to that comment's replies.
        	Intent reply = new Intent(getActivity(), CommentReplyActivity.class);
        	reply.putExtra("replyTag", "subListReply");
        	reply.putExtra("position", position);
        	reply.putExtra("itemData", commentReplyEvent);
        	popupWindow.dismiss();
        	startActivityForResult(reply, SUBLISTREPLY);
        }
        });

        delete.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
			Log.d(TAG, "popView--delete.OnClick");
			  Log.d(TAG, "---删除评论---");
			  // Sends tp "1" and the user's token with the reply's id and credit id. The list
			  // changes only when a CommentRemove_comment with status true comes back.
			  String tp = "1";
			  String cid = commentReplyEvent.getId();
			  String credit_id = commentReplyEvent.getCredit_id();
			  WSHttpIml.getInstance().removeComment(cid,credit_id,BaseApplication.application.getUserToken(),tp);
          }
        });
        
        // Focusable, with a background set and outside touches enabled, so a tap outside the popup
        // closes it.
        popupWindow.setFocusable(true);
        BitmapDrawable dw = new BitmapDrawable();
        //设置窗口得背景
        popupWindow.setBackgroundDrawable(dw);
        //点击外部可关闭窗口
        popupWindow.setOutsideTouchable(true);
        // The popup is shifted right by three eighths of the row width, with integer division
        // first: a 400-pixel row gives 400/8*3 = 150. The y offset lifts it by the row's height,
        // so a 120-pixel row moves it up by 120 plus the popup's height.
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        //获取屏幕宽度
        display.getWidth();
        //按偏移量显示在指定view附近
        popupWindow.showAsDropDown(v, v.getWidth()/8*3, -v.getHeight()-popview.getHeight());
    }
	
	private void PagingListener() {
		// Paging starts only when scrolling comes to rest with the last row visible.
		mMyExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
						view.getLastVisiblePosition() == view.getCount() - 1){
						// 滚到最底部，判断是否需要更新
					
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						Log.d(TAG, "滚动到底部");
						// isFastScroll records the time when it returns false, so a stop within a
						// second of the last accepted attempt is ignored.
						if (!isFastScroll()) {
							//加载数据方法
							int currentPages = Integer.parseInt(commentDataEvent.getData().getPage());
							int totalPages = Integer.parseInt(commentDataEvent.getData().getPagenum());
							if (currentPages < totalPages) {
								page = currentPages;//当前页等于下一页的基础页
									//time为用户体验需要进行计数
									isDrag = false;
									if (handler == null) {
										handler=new Handler();
									}
									// Posting to the handler hands the request to runnable instead
									// of sending it from the scroll callback.
									handler.post(runnable);
							}
						}else {
							Log.d(TAG, "滑动过快");
						}
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (totalItemCount == dataSize) {

				}
			}
		});
	}
	
	Runnable runnable = new Runnable() {  
	    public void run() {  
	        // time starts at 0, so it drops to -1 and fails time > 0. The else branch then resets
	        // it and requests page+1 for this tab's position, and the result comes back as a
	        // CommentDataEvent.
	        time--;  
	            if(time>0){                      
	                handler.postDelayed(this, 1000);                  
	                    }             
	                else{  
	                time=0;  
	                    handler.removeCallbacks(runnable);  
					Log.d(TAG, "更新数据：page:"+page+",position:"+position);
					WSHttpIml.getInstance().getComment(weiChatNum,String.valueOf(page+1), "10",position);
	            }         
	        }             
	  };
	
	/** 
     * 判断是否滑动过快 
     */  
    public static synchronized boolean isFastScroll()  
    {  
        // Returns true if less than 1000 ms have passed since the last false result. A true result
        // leaves the timestamp alone, so calls at T, T+600 and T+1100 give false, true, false.
        long time = System.currentTimeMillis();  
        if ( time - lastScrollTime < 1000) {                 
            return true;  
        }  
        lastScrollTime = time;  
        return false;  
    }  
    /** 
     * 判断是否频繁点赞提示 
     */  
    public static synchronized boolean isFastShow() {  
            // Same scheme with a 3000 ms window, so the "already liked" toast appears at most once
            // every three seconds.
            long time = System.currentTimeMillis();  
            if ( time - lastShowToastTime < 3000) {                 
                return true;  
            }  
            lastShowToastTime = time;  
            return false;  
    }  
    
    //点赞消息接受者
	public void onEventMainThread(SupportEvent supportEvent) {
		Log.d(TAG, position + ",onEventMainThread,点赞--supportEvent:"+supportEvent.toString());
		if (supportEvent != null) {
			Log.d(TAG, "supportEvent != null");
			// A failed like with msg "3020" gives the throttled "already liked" toast, and "3021"
			// gives a plain failure toast.
			if (!supportEvent.status && supportEvent.msg.equals("3020")) {
				Log.d(TAG, "赞过");
				if (!isFastShow()) {
					t("您已赞过该评论！");
				}
			}
			else if (!supportEvent.status && supportEvent.msg.equals("3021")) {
				t("点赞失败！");
			}
			else if (supportEvent.status && supportEvent.position != -1) {
				t("点赞成功！");
				// The list is chosen by the adapter's getLastPosition, not by this fragment's
				// position. The count from the response is then written at supportEvent.position
				// in that list.
				if (commentAdapter2.getLastPosition() == 0) {
					Log.d(TAG, "更新全部页面点赞");
					tabLists.get(supportEvent.position).setSupport_num(supportEvent.data.support_num);
					tabLists.get(supportEvent.position).setSupport_status("1");
					commentAdapter2.update(tabLists);
					// The level tabs hold the same comment objects, so they show the new count
					// when they rebind.
				}else if (commentAdapter2.getLastPosition() == 1) {
					Log.d(TAG, "更新好评页面点赞");
					goodLists.get(supportEvent.position).setSupport_num(supportEvent.data.support_num);
					goodLists.get(supportEvent.position).setSupport_status("1");
					commentAdapter2.update(goodLists);
				}else if (commentAdapter2.getLastPosition() == 2) {
					Log.d(TAG, "更新中评页面点赞");
					genneralLists.get(supportEvent.position).setSupport_num(supportEvent.data.support_num);
					genneralLists.get(supportEvent.position).setSupport_status("1");
					commentAdapter2.update(genneralLists);
				}else if (commentAdapter2.getLastPosition() == 3) {
					Log.d(TAG, "更新差评页面点赞");
					badLists.get(supportEvent.position).setSupport_num(supportEvent.data.support_num);
					badLists.get(supportEvent.position).setSupport_status("1");
					commentAdapter2.update(badLists);
				}
			}
		}else {
			Log.d(TAG, "请稍后再试");
			t("请稍后再试！");
		}
	}
	
	/**
	 * Points the adapter at this tab's list again; it is public so other code can trigger a
	 * redraw.
	 */
	public void update() {
		if (position == 0) {
			Log.d(TAG, "更新全部数据");
			commentAdapter2.update(tabLists);
		}else if (position == 1) {
			Log.d(TAG, "更新好评数据");
			commentAdapter2.update(goodLists);
		}else if (position == 2) {
			Log.d(TAG, "更新中评数据");
			commentAdapter2.update(genneralLists);
		}else if (position == 3) {
			Log.d(TAG, "更新差评数据");
			commentAdapter2.update(badLists);
		}
	}

	public void onEventMainThread(CommentRemove_comment commentRemove_comment) {
		Log.d(TAG, position+" onEventMainThread,---删除成功---");
			// A false status is reported as trying to delete someone else's comment.
			if (commentRemove_comment != null && commentRemove_comment.status) {

				// Only the instance that is current and on the matching tab edits its list, using
				// the indexes saved by popView or onClick.
				if (position == 0 && isCurrentPosition) {
					if (tabLists != null) {
						Log.d(TAG, "删除全部数据中的评论--groupPosition:"+groupPosition+",childPosition:"+childPosition);

						// childPosition >= 0 removes one reply under the comment, while -1, as set
						// by onClick, removes the whole comment row.
						if (childPosition>= 0 && groupPosition >= 0) {
							tabLists.get(groupPosition).getReply().remove(childPosition);
							commentAdapter2.update(tabLists);
						}else if (childPosition == -1 && groupPosition >= 0) {
							tabLists.remove(groupPosition);
							commentAdapter2.update(tabLists);
						}

					}

				}else if (position == 1 && isCurrentPosition) {
					if (goodLists != null) {

						Log.d(TAG, "删除好评中的评论--groupPosition:"+groupPosition+",childPosition:"+childPosition);

						if (childPosition>= 0 && groupPosition >= 0) {
							goodLists.get(groupPosition).getReply().remove(childPosition);
							commentAdapter2.update(goodLists);
						}else if (childPosition == -1 && groupPosition >= 0) {
							goodLists.remove(groupPosition);
							commentAdapter2.update(goodLists);
						}

					}
				}else if (position == 2 && isCurrentPosition) {
					if (genneralLists != null) {
						Log.d(TAG, "删除中评中的评论--groupPosition:"+groupPosition+",childPosition:"+childPosition);

						if (childPosition >= 0 && groupPosition >= 0) {
							genneralLists.get(groupPosition).getReply().remove(childPosition);
							commentAdapter2.update(genneralLists);
						}else if (childPosition == -1 && groupPosition >= 0) {
							genneralLists.remove(groupPosition);
							commentAdapter2.update(genneralLists);
						}

					}
				}else if (position == 3 && isCurrentPosition) {
					if (badLists != null) {
						Log.d(TAG, "删除差评中的评论--groupPosition:"+groupPosition+",childPosition:"+childPosition);

						if (childPosition>= 0 && groupPosition >= 0) {
							badLists.get(groupPosition).getReply().remove(childPosition);
							commentAdapter2.update(badLists);
						}else if (childPosition == -1 && groupPosition >= 0) {
							badLists.remove(groupPosition);
							commentAdapter2.update(badLists);
						}

					}
				}

				// Closes the reply popup from popView; onClick already closes the comment popup
				// itself.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

				T.showShort(getActivity(), "删除成功！");

			}else {
				T.showShort(getActivity(), "用户只能删除自己提交的评论！");
			}
	}

	public void onEventMainThread(final CommentDataEvent commentDataEvent) {
			
			Log.d(TAG, "onEventMainThread--评论数据刷新");
			// Any loading dialog closes even when the event carries no data.
			ProgressDialogUtil.dismiss();
			// Only an event with data is kept, so paging goes on from the last page that loaded.
			if (commentDataEvent.getData() != null) {
				this.commentDataEvent = commentDataEvent;
			}
			
			// A negative position on the event means no rows are added.
			if (commentDataEvent.getData()!=null && commentDataEvent.position >= 0) {
				ArrayList<CommentContentEvent> commentListData = (ArrayList<CommentContentEvent>) commentDataEvent.getData().getComment();
						// Each comment goes into tabLists on tab 0, and into its level's list when
						// that level matches this tab. For example, on tab 1 a level "2" comment
						// creates genneralLists but adds nothing to it.
						for (int i = 0; i < commentListData.size(); i++) {
							if (tabLists == null) {
								tabLists = new ArrayList<CommentContentEvent>();
							}
							
							if (position == 0) {
								//全部添加数据
								tabLists.add(commentListData.get(i));
							}
							
							if (commentListData.get(i).getComment_level().equals("1")) {
								
								if (goodLists == null) {
									goodLists = new ArrayList<CommentContentEvent>();
								}
								
								if (position == 1) {
										//好评添加数据
										goodLists.add(commentListData.get(i));
								}
							}
									
							if (commentListData.get(i).getComment_level().equals("2")) {
								
								if (genneralLists == null) {
									genneralLists = new ArrayList<CommentContentEvent>();
								}
								
								if (position == 2) {
									//中评添加数据
									genneralLists.add(commentListData.get(i));
								}
							}
									
							if (commentListData.get(i).getComment_level().equals("3")) {
								
								if (badLists == null) {
									badLists = new ArrayList<CommentContentEvent>();
								}
							
								if (position == 3) {
									//差评添加数据
									badLists.add(commentListData.get(i));
								}
							}
						}

					// Rows are appended rather than replaced, so page 2 follows page 1 in the same
					// list before the rebind.
					if (position == 0) {
						commentAdapter2.update(tabLists);
					}else if (position == 1) {
						commentAdapter2.update(goodLists);
					}else if (position == 2) {
						commentAdapter2.update(genneralLists);
					}else if (position == 3) {
						commentAdapter2.update(badLists);
					}

					//默认展开
					for(int i = 0; i<commentAdapter2.getGroupCount(); i++){
						mMyExpandableListView.expandGroup(i);
					}
					
			}
	}
	
	@Override
	public void onClick(View v, int position, PopupWindow popWindow) {
		Log.d(TAG, "onClick--position："+ this.position);
		/*groupPosition+childPosition*/
		groupPosition = position;
		// -1 marks the action as being on a top-level comment, which the delete handler turns into
		// removing the whole row.
		childPosition = -1;
		
		//评论的id
		String cid = null;
		//请求商家的id
		String credit_id = null;
		//评论内容事件
		CommentContentEvent comment = null;
		
		// The row index is looked up in this tab's list, so it must match the list the adapter is
		// showing.
		if (this.position == 0) {
			cid = tabLists.get(position).getId();
			credit_id = tabLists.get(position).getCredit_id();
			comment = tabLists.get(position);
			
		}else if (this.position == 1) {
			cid = goodLists.get(position).getId();
			credit_id = goodLists.get(position).getCredit_id();
			comment = goodLists.get(position);
		}else if (this.position == 2) {
			cid = genneralLists.get(position).getId();
			credit_id = genneralLists.get(position).getCredit_id();
			comment = genneralLists.get(position);
		}else if (this.position == 3) {
			cid = badLists.get(position).getId();
			credit_id = badLists.get(position).getCredit_id();
			comment = badLists.get(position);
		}
		
		// The tapped view's Integer tag picks the action: 4080 like, 4081 reply, 4082 delete.
		switch ((Integer) v.getTag()) {
		case 4080:
			//点赞
			if (lastPosition == this.position && lastItemPosition == position) {
				if (!isFastShow()) {
					t("您已赞过该评论");
				}
			}else {
				WSHttpIml.getInstance().support(cid,credit_id,"",position);
				lastPosition = this.position;
				lastItemPosition = position;
				// Tells the adapter which tab and row were liked last.
				commentAdapter2.updatePosition(lastPosition,lastItemPosition);
			}
			popWindow.dismiss();
			break;
		case 4081:
			//回复评论
			groupPosition = position;
			Intent intent = new Intent(getActivity(), CommentReplyActivity.class);
			// "listReply" marks a reply to a top-level comment; onActivityResult adds the result
			// to its replies.
			intent.putExtra("replyTag", "listReply");
			intent.putExtra("position", this.position);
			intent.putExtra("itemData", comment);
			startActivityForResult(intent, LISTREPLY);
			popWindow.dismiss();
			break;
		case 4082:
			// The delete is sent only when checkLogin() allows it; otherwise the popup stays open.
			if (checkLogin()) {
				Log.d(TAG, "---删除评论---");
				String tp = "1";
				WSHttpIml.getInstance().removeComment(cid,credit_id,BaseApplication.application.getUserToken(),tp);
				popWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		// Any OK result is handled, whichever request code it came with, and the reply fields
		// arrive as string extras.
		if (resultCode ==  Activity.RESULT_OK) {
			Log.d(TAG, "onActivityResult--回复评论");
			
			 Bundle bundle = data.getExtras();
			 String user_name = bundle.getString("user_name");
		     String user_id = bundle.getString("user_id");
		     String comment = bundle.getString("comment");
		     String post_time = bundle.getString("post_time");
		     String avatar = bundle.getString("avatar");
		     String rep_name = bundle.getString("rep_name");
		     String id = bundle.getString("id");
		     String crid = bundle.getString("crid");
		     String cid = bundle.getString("cid");
		     
		     CommentReplyEvent reply = new CommentReplyEvent();
		     reply.setUser_name(user_name);
		     reply.setUser_id(user_id);
		     reply.setContent(comment);
		     reply.setAvatar(avatar);
		     reply.setPost_time(post_time);
		     reply.setRep_name(rep_name);
		     // The new reply's pid is the parent comment id from the "cid" extra, and "crid"
		     // becomes its credit id.
		     reply.setPid(cid);
		     reply.setId(id);
		     reply.setCredit_id(crid);
		     
		     // Appended to the comment at groupPosition in this tab's list. Both reply paths set
		     // groupPosition to the parent comment, so the new reply joins that group.
		     if (position == 0) {
		    	 tabLists.get(groupPosition).getReply().add(reply);
			     commentAdapter2.update(tabLists);
		    }else if (position == 1) {
				goodLists.get(groupPosition).getReply().add(reply);
		    	commentAdapter2.update(goodLists);
		    }else if (position == 2) {
		    	genneralLists.get(groupPosition).getReply().add(reply);
		    	commentAdapter2.update(genneralLists);
		    }else if (position == 3) {
		    	badLists.get(groupPosition).getReply().add(reply);
		    	commentAdapter2.update(badLists);
		    }
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so events stop after this point.
		EventBus.getDefault().unregister(this);
	}

}
