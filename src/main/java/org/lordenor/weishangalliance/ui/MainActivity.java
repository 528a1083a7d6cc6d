/*
 * Hosts three tab pages in a JazzyViewPager with matching radio buttons, and turns custom push
 * broadcasts into system notifications. A tab click moves the pager. Every page change, whether
 * from a swipe or a click, resets all three buttons to the hint color, then checks and colors the
 * selected one and updates isClickMineFragment and isClickMoreFragment. A MessageReceiver for
 * MESSAGE_RECEIVED_ACTION is registered in onCreate and unregistered in onDestroy, and it posts
 * through the NotificationManager that initNF sets up. JPush is initialised last in onCreate.
 */
package org.lordenor.weishangalliance.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.adapter.FragmentAdapter;
import org.lordenor.weishangalliance.view.JazzyViewPager;

/**
 * 主界面
 * 
 */
public class MainActivity extends BaseActivity {

	/**
	 * Used both as pager positions in setCurrentItem and as the cases in onPageSelected.
	 */
	public static final int TAB_INDEX = 0;

	public static final int TAB_MINE = 1;

	public static final int TAB_MORE = 2;

	

	/**
	 * True only while the Mine page is selected; onPageSelected sets it together with
	 * isClickMoreFragment.
	 */
	public boolean isClickMineFragment = false;

	public boolean isClickMoreFragment = false;

	@ViewInject(R.id.main_viewpager)
	private JazzyViewPager jazzyViewPager;

	@ViewInject(R.id.main_tab_index)
	private RadioButton radioButtonIndex;

	@ViewInject(R.id.main_tab_mine)
	private RadioButton radioButtonMine;

	@ViewInject(R.id.main_tab_more)
	private RadioButton radioButtonMore;

	private FragmentAdapter fragmentAdapter;

	/**
	 * 以下为极光推送的使用参数
	 */
	public static boolean isForeground = false;

	/**
	 * The only action MessageReceiver reacts to; a broadcast must use this exact string to become
	 * a notification.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "org.lordenor.weishangalliance.MESSAGE_RECEIVED_ACTION";

	public static final String KEY_TITLE = "title";

	public static final String KEY_MESSAGE = "message";

	public static final String KEY_EXTRAS = "extras";

	private MessageReceiver mMessageReceiver;

	/**
	 * JPush ID初值
	 */
	private int Notification_ID_BASE = 110;

	private Notification baseNF;

	private NotificationManager notificationManager;

	private PendingIntent pendingIntent;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);

		this.registerMessageReceiver();

		addListener();
		initUI();

		initNF();

		/**
		 * 极光推送初始化
		 */
		JPushInterface.init(this);

	}

	// 初始化
	private void initUI() {

		// setChecked does not fire onPageSelected, so the first tab's highlight color is set by
		// hand here.
		radioButtonIndex.setChecked(true);
		
		radioButtonIndex.setTextColor(getResources().getColor(R.color.blue_text));

		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
		jazzyViewPager.setAdapter(fragmentAdapter);

		// With three pages, a limit of 2 keeps all of them attached while any one is shown.
		jazzyViewPager.setOffscreenPageLimit(2);
	}

	/**
	 * 初始化通知
	 */
	private void initNF() {

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(MainActivity.this, MainActivity.class);
		// This PendingIntent is replaced by the one built in onReceive before any notification
		// uses it.
		pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
	}

	// 添加监听方法
	private void addListener() {

		jazzyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// All three buttons are reset first so only the newly selected tab stays
				// highlighted.
				radioButtonIndex.setTextColor(getResources().getColor(R.color.hint_text));
				radioButtonMine.setTextColor(getResources().getColor(R.color.hint_text));
				radioButtonMore.setTextColor(getResources().getColor(R.color.hint_text));

				switch (position) {

				case TAB_INDEX:

					radioButtonIndex.setChecked(true);
					
					radioButtonIndex.setTextColor(getResources().getColor(R.color.blue_text));

					isClickMineFragment = false;
					isClickMoreFragment = false;
					break;

				case TAB_MINE:

					radioButtonMine.setChecked(true);
					
					radioButtonMine.setTextColor(getResources().getColor(R.color.blue_text));

					isClickMineFragment = true;
					isClickMoreFragment = false;
					break;

				case TAB_MORE:

					radioButtonMore.setChecked(true);
					
					radioButtonMore.setTextColor(getResources().getColor(R.color.blue_text));

					isClickMoreFragment = true;
					isClickMineFragment = false;

					break;

				default:
					break;

				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mMessageReceiver);
	}

	@OnClick({ R.id.main_tab_index, R.id.main_tab_mine, R.id.main_tab_more })
	public void onClick(View v) {
		switch (v.getId()) {
		// 首页
		case R.id.main_tab_index:
			
			// setCurrentItem leads to onPageSelected, which handles the button state and the two
			// click flags.
			jazzyViewPager.setCurrentItem(TAB_INDEX);

			break;
		// 我的
		case R.id.main_tab_mine:
			
			jazzyViewPager.setCurrentItem(TAB_MINE);
			
			break;
		// 更多
		case R.id.main_tab_more:
			
			jazzyViewPager.setCurrentItem(TAB_MORE);

			break;

		default:
			break;

		}

	}

	public static void jumpMainActivity(Context context) {
		Log.d("MainActivity","开启主页面");
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP finishes activities above an existing MainActivity in the task rather than
		// creating a second one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action reaching the receiver is ignored.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {

				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				// showMsg is used only for the log line; the notification takes message and extras
				// directly.
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");

				if (!TextUtils.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				Log.d(TAG, "showMsg:" + showMsg.toString());

				/**
				 * 用于推送消息
				 */
				baseNF = new Notification();
				baseNF.icon = R.drawable.ic_launcher;
				baseNF.tickerText = messge;
				// The defaults are OR-ed together so the notification uses the system sound,
				// vibration and lights at once.
				baseNF.defaults |= Notification.DEFAULT_SOUND;
				baseNF.defaults |= Notification.DEFAULT_VIBRATE;
				baseNF.defaults |= Notification.DEFAULT_LIGHTS;
				// AUTO_CANCEL removes the notification when tapped, while NO_CLEAR keeps it
				// through a clear-all.
				baseNF.flags |= Notification.FLAG_AUTO_CANCEL;
				baseNF.flags |= Notification.FLAG_NO_CLEAR;
				Intent intent_two = new Intent(context, MainActivity.class);
				// Request code 0 with flags 0 returns any matching existing PendingIntent, so each
				// tap reopens MainActivity with the same plain intent.
				pendingIntent = PendingIntent.getActivity(context, 0, intent_two, 0);
				// The extras string becomes the notification title and the message its body text.
				baseNF.setLatestEventInfo(MainActivity.this, extras, messge, pendingIntent);

				Log.d(TAG,"推送消息--extras---" + extras + "    messge--"+ messge);

				notificationManager.notify(Notification_ID_BASE, baseNF);
			}
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The high priority matters only for ordered broadcasts, where this receiver is placed
		// ahead of lower-priority ones.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

}
