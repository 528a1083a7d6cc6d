/*
 * Shows the user's verification applications as a paged, pull-to-refresh list with swipe menus,
 * and sends a tap on each record to the screen that matches its status. Requests go out through
 * WSHttpIml, and the onEventMainThread handlers receive the page, delete and edit results as
 * EventBus events on the main thread. The adapter and the activity share one list object,
 * applicantEvents, which the page handler fills. currentPosition, totalPage and isRefresh together
 * track which page was last asked for and whether the next result replaces the list or extends it.
 * Editing a record copies the fetched details into the ApplyManager singleton before
 * ApplyTwoActivity is opened.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.ApplicantSheetEvent;
import org.lordenor.weishangalliance.bean.ApplicantTotalEvent;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.CreditEditEvent;
import org.lordenor.weishangalliance.bean.UserEvent;
import org.lordenor.weishangalliance.fragment.MyFragment;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.ApplyManager;
import org.lordenor.weishangalliance.view.swipemenulistview.SwipeMenu;
import org.lordenor.weishangalliance.view.swipemenulistview.SwipeMenuCreator;
import org.lordenor.weishangalliance.view.swipemenulistview.SwipeMenuItem;
import org.lordenor.weishangalliance.view.swipemenulistview.SwipeMenuListView;
import org.lordenor.weishangalliance.view.swipemenulistview.refreshlistview.IXListViewLoadMore;
import org.lordenor.weishangalliance.view.swipemenulistview.refreshlistview.IXListViewRefreshListener;

/**
 * 
 * @describe:认证管理
 */
public class AuthenticationManageActivity extends BaseActivity implements
		View.OnClickListener, IXListViewRefreshListener, IXListViewLoadMore {
	private SwipeMenuListView lv_authentication;
	private MyAuthentiactionAdapter adapter;
	private TextView tv_left;
	private TextView tv_title;
	private TextView tv_right;
	/**
	 * Preferences file holding the one-time flag for the guide overlay; initView reads it and then
	 * writes it false.
	 */
	private SharedPreferences sp;
	private boolean isMenban;
	MyFragment myFragment;
	/**
	 * Backing list for the adapter; the adapter constructor and dataChange both receive this same
	 * object into mApplicantSheetEvents, so the two fields index the same rows.
	 */
	private List<ApplicantSheetEvent> applicantEvents;
	private List<ApplicantSheetEvent> mApplicantSheetEvents;
	/**
	 * Last page number requested, counted from 1; onLoadMore advances it and a refresh result
	 * resets it to 1.
	 */
	private int currentPosition = 1;
	private String[] text = { "", "认证失败", "认证完成", "提交复审", "等待审核", "优审操作请前往官网" };
	/**
	 * Rows per page, sent with every applicantSheet request and used to turn the server's total
	 * count into totalPage.
	 */
	private static final int pageSize = 6;
	/**
	 * Starts at 1 so that onLoadMore, with currentPosition also 1, requests nothing before the
	 * first result arrives.
	 */
	private int totalPage = 1;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication_manage);
		// Registered before initView and the refresh in onResume, so the result events for the
		// requests sent later reach the handlers below.
		EventBus.getDefault().register(this);
		initView();
		initMenu();
		initListener();
	}

	private void initView() {
		sp = getSharedPreferences("mengban", Context.MODE_PRIVATE);
		// The flag defaults to true, so the overlay shows on the first visit; it is then written
		// false, and later visits skip it.
		isMenban = sp.getBoolean("isMengBan", true);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("申请认证");
		tv_title.setText("认证管理");
		tv_left.setText(" 我的");
		lv_authentication = (SwipeMenuListView) findViewById(R.id.lv_authentication);
		applicantEvents = new ArrayList<ApplicantSheetEvent>();

		// The adapter is handed applicantEvents itself, so the later clear and addAll calls on
		// that field change what the list shows.
		adapter = new MyAuthentiactionAdapter(applicantEvents);
		lv_authentication.setAdapter(adapter);
		if (isMenban) {
			initMenBan();
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isMengBan", false);
			editor.commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts a list refresh each time the activity comes to the foreground, not only after
		// creation.
		lv_authentication.startRefresh();
	}

	/**
	 * 功能：初始化蒙板
	 */
	private void initMenBan() {
		// Reuses the fragment if one already exists, and passes "authmanager" under the "msg"
		// argument before it is added.
		if (myFragment == null) {
			myFragment = new MyFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putString("msg", "authmanager");
		myFragment.setArguments(bundle);
		Handler handler = new Handler();
		// The fragment is added 100 ms later through a Handler posting to the main thread, rather
		// than at once.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				getSupportFragmentManager().beginTransaction()
						.add(R.id.credit_manage_layout, myFragment).commit();
			}
		}, 100);
		// Hiding the overlay from inside the fragment removes it through hideTheAssert.
		myFragment.setHideListener(new MyFragment.HideListener() {

			@Override
			public void onHideListener(View v) {
				hideTheAssert();
			}
		});
	}

	/**
	 * 功能：蒙板移除
	 */
	public void hideTheAssert() {
		// Removes the fragment added by initMenBan, so it needs myFragment to have been created
		// there.
		getSupportFragmentManager().beginTransaction().remove(myFragment)
				.commit();
	}

	// 滑动菜单的设置
	private void initMenu() {

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// create different menus depending on the view type
				switch (menu.getViewType()) {
				// View type 0 is any status other than 2 or 4, per getItemViewType; it gets the
				// delete item.
				case 0:
					SwipeMenuItem delete = new SwipeMenuItem(
							AuthenticationManageActivity.this);

					// set item background
					delete.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
							0x25)));

					delete.setBackground(R.drawable.ic_delete_background);

					// set item width
					delete.setWidth(dp2px(90));
					// set item title
					delete.setTitle("删除");
					// set item title fontsize
					delete.setTitleSize(13);
					// set item title font color
					delete.setTitleColor(getResources().getColor(
							R.color.qian_gray));
					// set a icon
					delete.setIcon(R.drawable.ic_delete);
					// add to menu
					menu.addMenuItem(delete);
					break;

				// View type 1 is status 2 or 4; it gets a wider item with a lock icon and a title
				// saying it cannot be deleted.
				case 1:
					SwipeMenuItem stopDelMenu = new SwipeMenuItem(
							AuthenticationManageActivity.this);
					stopDelMenu.setWidth(dp2px(130));
					stopDelMenu.setTitleColor(getResources().getColor(
							R.color.textcolor_gray));
					stopDelMenu.setTitle("该模块不能删除");

					stopDelMenu.setIcon(R.drawable.ic_lock);

					stopDelMenu.setTitleSize(13);

					menu.addMenuItem(stopDelMenu);

					break;
				}
			}
		};

		// set creator
		lv_authentication.setMenuCreator(creator);
	}

	/**
	 * Converts dp to pixels using the display density and truncates the result; for example 90 dp
	 * at density 1.5 gives 135 px, and 130 dp at density 2.0 gives 260 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private void initListener() {
		tv_right.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		lv_authentication
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position,
							SwipeMenu menu, int index) {
						// index is the position of the tapped item inside the row's menu, while
						// position picks the record whose id is sent.
						switch (index) {
						case 0:
							// delete
							WSHttpIml.getInstance().deleteWeixinId(
									BaseApplication.application.getUserToken(),
									applicantEvents.get(position).getId());
							break;
						case 1:
							t("不可以删除");
							break;
						}

						// false : close the menu; true : not close the
						// menu
						return false;
					}
				});

		lv_authentication.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
				// -1 means no row. Otherwise the list position is one past the adapter position,
				// the same offset onItemClick removes, so position - 1 is what gets checked.
				if (position != -1) {

					le("end_position:" + (position - 1) + "----viewType:"
							+ adapter.getItemViewType(position - 1));
					// For type 1 rows the menu is closed as soon as the swipe ends, so the locked
					// item does not stay open.
					if (adapter.getItemViewType(position - 1) == 1) {
						lv_authentication.closeMenu(position);
					}
				}
			}
		});

		lv_authentication
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Position 0 is not a data row. Other positions are shifted down by one to
						// index the shared list, and the row's status is kept in temp.
						if (position > 0) {
							position = position - 1;
							temp = mApplicantSheetEvents.get(position)
									.getStatus_type();
						} else {
							temp = null;
						}

						if (temp != null) {
							// If checkLogin fails, the screen is closed instead of acting on the
							// row.
							if (!checkLogin()) {

								finish();
							} else {
								// Statuses 3 and 1, which getView labels for editing, fetch the
								// record's full details. isPass lets the CreditEditEvent handler
								// act on the reply, and the list stays disabled until that handler
								// runs, so a second tap cannot send another fetch.
								if (temp.equals("3") || temp.equals("1")) {
									isPass = true;
									ProgressDialogUtil.showProgress(
											AuthenticationManageActivity.this,
											"正在获取资料");
									WSHttpIml
											.getInstance()
											.creditEdit(
													BaseApplication.application
															.getUserToken(),
													applicantEvents.get(
															position).getId());
									lv_authentication.setEnabled(false);
								} else if (temp.equals("2")) {
									// Status 2 opens AttestationActivity with the record id.
									// Setting isPass false makes a later CreditEditEvent only
									// re-enable the list.
									isPass = false;

									Intent suceessIntent = new Intent(
											AuthenticationManageActivity.this,
											AttestationActivity.class);
									suceessIntent.putExtra("id", applicantEvents.get(position).getId());
									startActivity(suceessIntent);

								} else if (temp.equals("4")) {
									// Status 4 opens ActivityApplyBrowse with the record id.
									isPass = false;
									Intent intent = new Intent(
											AuthenticationManageActivity.this,
											ActivityApplyBrowse.class);
									intent.putExtra("id", applicantEvents.get(
											position).getId());
									startActivity(intent);
								} else if (temp.equals("5")) {
									// Status 5 only shows a message; any other status does
									// nothing.
									isWorking = false;
									t("优审操作请前往官网！");
								}
							}
						}

					}
				});

		lv_authentication.setPullLoadEnable(this);
		lv_authentication.setPullRefreshEnable(this);
		// The refresh time label is set once, from the clock at the moment the listeners are set
		// up.
		lv_authentication.setRefreshTime(new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(new Date(System
				.currentTimeMillis())));
	}

	/***************************** 事件订阅处理 *************************************/
	// 删除微号的验证
	public void onEventMainThread(CommonEvents commonEvents) {

		// Flag 12 marks a delete result. On success, page one is requested with isRefresh set, so
		// the reply replaces the whole list instead of being appended.
		if (commonEvents != null && commonEvents.status
				&& commonEvents.flag == 12) {
			t("删除成功");

			isRefresh = true;
			WSHttpIml.getInstance().applicantSheet("1", "" + pageSize);
		} else if (commonEvents != null && commonEvents.flag == 12 && commonEvents.msg != null
				&& !commonEvents.msg.equals("")) {
			t(commonEvents.msg);   // already mapped by deleteWeixinId
		}

	}

	public void onEventMainThread(ApplicantTotalEvent applicantTotalEvent) {
		// Handles one page of records from applicantSheet; when status is false, only isWorking
		// changes.
		if (applicantTotalEvent.status) {
			int size = applicantTotalEvent.getData().getCount();
			// The total count divided by pageSize, rounded up: 13 records give 13 / 6 + 1 = 3
			// pages, 12 records give exactly 2, and 0 records give 0.
			totalPage = (size % pageSize == 0) ? (size / pageSize) : (size
					/ pageSize + 1);
			// Only a total of exactly one page calls disablePullRefreash; zero pages do not.
			if (totalPage == 1) {
				lv_authentication.disablePullRefreash();
			}
			List<ApplicantSheetEvent> list = applicantTotalEvent.getData()
					.getCredit();
			le("请求认证管理=" + applicantTotalEvent);
			if (list != null) {
				// A refresh result resets paging and drops the old rows before appending, while a
				// load-more result appends to the rows already shown.
				if (isRefresh) {
					isRefresh = false;
					currentPosition = 1;
					applicantEvents.clear();
				}
				applicantEvents.addAll(list);
				// dataChange receives the same list object again and notifies the list view.
				adapter.dataChange(applicantEvents);
			}
			// Both indicators are stopped, whichever request produced this result.
			lv_authentication.stopLoadMore();
			lv_authentication.stopRefresh();
		}
		isWorking = false;
	}

	private boolean isWorking = false;
	/**
	 * Starts true. onItemClick sets it on each tap, and the CreditEditEvent handler reads it to
	 * decide whether to fill ApplyManager and open the edit screen.
	 */
	private boolean isPass = true;
	/**
	 * Status string of the last tapped row, or null when the tap was on position 0.
	 */
	String temp;

	/**
	 * 功能：获取编辑信息对应的事件
	 * 
	 * @param creditEditEvent
	 */
	public void onEventMainThread(CreditEditEvent creditEditEvent) {
		// Re-enabled first, whatever the outcome, because onItemClick disabled the list when it
		// sent creditEdit.
		lv_authentication.setEnabled(true);

		le("creditEditEvent" + creditEditEvent.toString());
		ProgressDialogUtil.dismiss();
		if (isPass) {
			// ApplyManager is a shared singleton; it is cleared before copying so fields from an
			// earlier record do not carry over into this one.
			ApplyManager.getInstance().clear();
			if (creditEditEvent != null && creditEditEvent.status) {
				ApplyManager.getInstance().setType(
						creditEditEvent.data.credit.account_type);
				ApplyManager.getInstance().setWeixinId(
						creditEditEvent.data.credit.account);
				ApplyManager.getInstance().getApplicantEvent()
						.setId(Integer.valueOf(creditEditEvent.data.credit.id));
				ApplyManager.getInstance().setMyrequest(
						creditEditEvent.myrequest);
				ApplyManager.getInstance()
						.getApplicantEvent()
						.setProposer(creditEditEvent.data.applicant.proposer);

				// The main mobile number comes from the sticky UserEvent kept on the EventBus, not
				// from the response, while the backup number comes from the response.
				ApplyManager
						.getInstance()
						.getApplicantEvent()
						.setMobile(
								EventBus.getDefault()
										.getStickyEvent(UserEvent.class)
										.getMobile());
				ApplyManager
						.getInstance()
						.getApplicantEvent()
						.setMobile_backup(
								creditEditEvent.data.applicant.mobile_backup);

				ApplyManager
						.getInstance()
						.getApplicantEvent()
						.setPhone(creditEditEvent.data.applicant.phone);

				ApplyManager.getInstance().getApplicantEvent()
						.setCard_number(creditEditEvent.data.applicant.card_num);

				ApplyManager.getInstance().getApplicantEvent()
						.setEmail(creditEditEvent.data.applicant.email);
				ApplyManager.getInstance().getApplicantEvent()
						.setAddress(creditEditEvent.data.applicant.address);

				// Gender arrives as a string and is stored one higher: "0" becomes 1 and "1"
				// becomes 2. Null or empty stores 0, and a non-numeric string is caught, so this
				// handler leaves gender unset.
				if (creditEditEvent.data.applicant.gender != null
						&& !creditEditEvent.data.applicant.gender.equals("")) {
					try {
						ApplyManager.getInstance().getApplicantEvent()
								.setGender(
										Integer
												.valueOf(
														creditEditEvent.data.applicant.gender)
												.intValue() + 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ApplyManager.getInstance().getApplicantEvent().setGender(0);
				}

				ApplyManager
						.getInstance()
						.getApplicantEvent()
						.setIssuing(creditEditEvent.data.applicant.issuing);
				ApplyManager
						.getInstance()
						.getApplicantEvent()
						.setCard_start(
								creditEditEvent.data.applicant.card_validity_start);
				ApplyManager
						.getInstance()
						.getApplicantEvent()
						.setCard_end(
								creditEditEvent.data.applicant.card_validity_end);

				ApplyManager.getInstance().getApplicantEvent()
						.setCard_src(creditEditEvent.data.applicant.card_src);
				ApplyManager
						.getInstance()
						.getApplicantEvent()
						.setCard_src_down(
								creditEditEvent.data.applicant.card_src_down);
				ApplyManager.getInstance().getApplicantEvent()
						.setHcard_src(creditEditEvent.data.applicant.hold_card_src);
				ApplyManager
						.getInstance()
						.getApplicantEvent()
						.setCard_src_img(
								creditEditEvent.data.applicant.card_src_img);
				ApplyManager
						.getInstance()
						.getApplicantEvent()
						.setCard_src_down_img(
								creditEditEvent.data.applicant.card_src_down_img);
				ApplyManager
						.getInstance()
						.getApplicantEvent()
						.setHcard_src_img(
								creditEditEvent.data.applicant.hold_card_src_img);
				ApplyManager.getInstance().getApplicantEvent()
						.setCredit_attach(creditEditEvent.data.attach);
				ApplyManager.getInstance().setScope(creditEditEvent.data.scope);
				// Opens the edit step only after every field above has been copied.
				Intent intent = new Intent(this, ApplyTwoActivity.class);
				startActivity(intent);
			} else {
				// A failed or null response leaves ApplyManager cleared and only shows a toast.
				Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/***************************** 控件点击监听 *************************************/
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			// Clearing ApplyManager first makes the new application start empty, not with the data
			// of the last edited record.
			ApplyManager.getInstance().clear();
			ApplyFirstActivity.jumpApplyFirstActivity(this);
			break;
		}
	}

	/***************************** 自定义方法 *************************************/
	/**
	 * 作用：跳转此页面的方法
	 * 
	 * @param context
	 */
	public static void jumpAuthenticationManageActivity(Context context) {

		// Opens this screen from any context, and no extras are needed.
		Intent intent = new Intent(context, AuthenticationManageActivity.class);

		context.startActivity(intent);
	}

	/***************************** 上下拉刷新接口方法 *************************************/

	@Override
	public void onLoadMore() {
		// Stops at the last page. Otherwise the page number is advanced before the request: with
		// currentPosition 1 and totalPage 3, page 2 is requested and currentPosition becomes 2.
		if (currentPosition >= totalPage) {
			lv_authentication.stopLoadMore("加载完毕");
		} else {
			WSHttpIml.getInstance()
					.applicantSheet("" + (++currentPosition), "" + pageSize);
		}
	}

	private boolean isRefresh = false;

	@Override
	public void onRefresh() {
		// isRefresh tells the page handler to clear the list and reset currentPosition when page
		// one arrives.
		isRefresh = true;
		WSHttpIml.getInstance().applicantSheet("1", "" + pageSize);
	}

	/***************************** 自定义适配器 *************************************/
	/**
	 * 
	 * @describe:列表项的控件持有者
	 */
	static class MyViewHolder {
		public TextView tv_weixin_number;
		public TextView tv_weixin_number_content;
		public TextView tv_apply_type;
		public TextView tv_apply_type_content;
		public TextView tv_apply_state;
		public TextView tv_apply_state_content;
		public TextView bt_apply_submit;
		public TextView percent;
	}

	/**
	 * 
	 * @describe:我的微号的适配器
	 */
	public class MyAuthentiactionAdapter extends BaseAdapter {
		public MyAuthentiactionAdapter(
				List<ApplicantSheetEvent> applicantSheetEvents) {
			// Stores the list in the activity's mApplicantSheetEvents field, not in the adapter.
			// getCount reads applicantEvents, which is the same object.
			mApplicantSheetEvents = applicantSheetEvents;
		}

		@Override
		public int getCount() {
			return applicantEvents == null ? 0 : applicantEvents.size();
		}

		@Override
		public Object getItem(int position) {
			return mApplicantSheetEvents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two types, matching the two menu cases in initMenu; a row's type decides which swipe
			// menu it gets.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {

			// A position beyond the list falls back to type 0.
			if (mApplicantSheetEvents.size() > position) {
				// 已生效或等待审核的条目不可删除
				// A record without a status counts as deletable, as getView shows it.
				if ("2".equals(mApplicantSheetEvents.get(position).getStatus_type())
						|| "4".equals(mApplicantSheetEvents.get(position)
								.getStatus_type())) {
					return 1;
				} else {
					return 0;
				}

			}
			return 0;

		}

		private void dataChange(List<ApplicantSheetEvent> list) {
			// Replaces the reference and then redraws; the activity passes the same list each
			// time.
			mApplicantSheetEvents = list;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyViewHolder holder;
			// Views are inflated and cached only for a new row; recycled rows reuse the holder
			// stored as their tag.
			if (convertView == null) {
				convertView = View.inflate(AuthenticationManageActivity.this,
						R.layout.item_authentication_manage, null);
				holder = new MyViewHolder();
				holder.tv_weixin_number = (TextView) convertView
						.findViewById(R.id.tv_weixin_number);
				holder.tv_weixin_number_content = (TextView) convertView
						.findViewById(R.id.tv_weixin_number_content);
				holder.tv_apply_type = (TextView) convertView
						.findViewById(R.id.tv_apply_type);
				holder.tv_apply_type_content = (TextView) convertView
						.findViewById(R.id.tv_apply_type_content);

				holder.tv_apply_state = (TextView) convertView
						.findViewById(R.id.tv_apply_state);
				holder.tv_apply_state_content = (TextView) convertView
						.findViewById(R.id.tv_apply_state_content);

				holder.bt_apply_submit = (TextView) convertView
						.findViewById(R.id.bt_apply_submit);

				holder.percent  =  (TextView) convertView
						.findViewById(R.id.integrality);

				convertView.setTag(holder);
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}

			ApplicantSheetEvent applicantSheetEvent = mApplicantSheetEvents
					.get(position);
			holder.tv_weixin_number_content.setText(notNull(applicantSheetEvent
					.getAccount()));
			holder.tv_apply_type_content
					.setText(notNull(applicantSheetEvent.getCredit_type()));
			holder.tv_apply_state_content
					.setText(notNull(applicantSheetEvent.getPrompt()));
			// The status string is parsed to an int. Values 1 to 4 each set the badge background,
			// badge text and button label, and other values leave the row's badge and button as
			// they were.
			if (applicantSheetEvent.getStatus_type() != null&& !applicantSheetEvent.getStatus_type().equals("")) {
				int index = Integer.valueOf(applicantSheetEvent
						.getStatus_type());
				if (index == 1) {
					holder.percent.setBackgroundResource(R.drawable.ic_credit_fai_bg);
					holder.percent.setText("认证失败");
					holder.bt_apply_submit.setText("编辑信息");
				}
				if (index == 2) {
					holder.percent.setBackgroundResource(R.drawable.ic_credit_pass_bg);
					holder.percent.setText("认证生效");
					holder.bt_apply_submit.setText("查看详情");
				}
				if (index == 3) {
					holder.percent.setBackgroundResource(R.drawable.ic_credit_integrality_bg);
					
					// Status 3 shows the completion percent; for example, integrality 60 gives
					// "完成60%".
					holder.percent.setText("完成"+ applicantSheetEvent.getIntegrality()+ "%");
					holder.bt_apply_submit.setText("编辑信息");
				}
				if (index == 4) {
					holder.percent.setBackgroundResource(R.drawable.ic_is_crediting_bg);
					holder.percent.setText("等待审核");
					holder.bt_apply_submit.setText("预览审核");
				}
			}
			
			return convertView;
		}
	}
}
