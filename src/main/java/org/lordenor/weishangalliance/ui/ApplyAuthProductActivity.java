/*
 * Lets the applicant pick up to three product types in a grid, where position 0 is an editable
 * custom entry and the other positions are fixed labels. initView seeds the static selects array,
 * productTypes[0], other and hasOther from ApplyManager's stored scope list and title. initData
 * then parses the applicant's comma-separated scope string into the same array and wires the grid.
 * The adapter, item clicks and text watchers all read and rewrite that shared state as the user
 * taps or types. toSave writes the filled slots back as a scope string plus the custom title,
 * clears the scope list and closes.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.L;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.utils.ApplyManager;

@ContentView(R.layout.activity_apply_auth_product)
public class ApplyAuthProductActivity extends BaseActivity {
	@ViewInject(R.id.product_type_gridview)
	private GridView gridview;

	@ViewInject(R.id.tv_left)
	private TextView tv_left;
	@ViewInject(R.id.save_product)
	private TextView tv_right;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	private ProductTypeAadapter adapter;

	/**
	 * A type's position in this array is the index stored in selects and saved in the scope.
	 * Element 0 is overwritten at runtime with the custom text, so only its label changes.
	 */
	private String productTypes[] = new String[] { "\u5176\u4ed6", "\u670D\u88C5",
			"\u978B\u5305", "\u6237\u5916\u8FD0\u52A8", "\u73E0\u5B9D\u914D\u9970",
			"\u624B\u673A\u6570\u7801", "\u6bcd\u5a74\u7528\u54c1", "\u5bb6\u5177\u5bb6\u7eba",
			"\u5bb6\u88C5\u8BBE\u8BA1", "\u6C47\u5403\u7F8E\u98DF", "\u65E5\u8D27\u65E5\u7528",
			"\u6c7d\u8f66\u6469\u6258", "\u82b1\u9e1f\u6587\u5A31", "\u751F\u6D3B\u670D\u52A1",
			"\u7F8E\u5986\u62A4\u80A4" };
	private boolean isFirst = true;
	/**
	 * Screen metrics read once in initView; the grid and each cell are sized from them.
	 */
	public Display display;
	public WindowManager windowManager;
	/**
	 * Current custom text. toSave stores it as the scope title when it is non-empty, and the
	 * full-container paths reset it to null.
	 */
	private String other;
	/**
	 * Static, so the 3-second toast throttle is shared by every instance of the activity.
	 */
	private static long lastShowToastTime;

	// Up to three selected product type indexes; 0 stands for the custom "other" entry
	private static Integer[] selects = new Integer[3];
	/**
	 * True once a custom type holds a slot or was restored. afterTextChanged uses it to choose
	 * between claiming a new slot and relabeling the existing one, and getView uses it to color
	 * the edit text.
	 */
	private boolean hasOther = false;

	// Limits the "container full" toast to once every 3 seconds
	public boolean isFastShow() {
		long curTime = System.currentTimeMillis();
		// Example: a toast at 1000 ms sets the mark. A call at 3500 ms returns true and leaves the
		// mark, while a call at 4000 ms returns false and moves the mark to 4000.
		if (curTime - lastShowToastTime < 3000) {
			return true;
		} else {
			lastShowToastTime = curTime;
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to run before initView, which writes to the injected grid and title views.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	public static void jumpApplyAuthProductActivity(Context context) {
		Intent intent = new Intent(context, ApplyAuthProductActivity.class);
		context.startActivity(intent);
	}

	private void initView() {
		windowManager = getWindowManager();
		display = windowManager.getDefaultDisplay();
		// The grid takes a third of the display height, e.g. 640 px on a 1920 px tall display.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, display.getHeight() / 3);
		lp.leftMargin = 30;
		lp.topMargin = 10;
		gridview.setLayoutParams(lp);
		tv_title.setText("\u8ba4\u8bc1\u4ea7\u54c1\u7c7b\u578b");
		tv_left.setText(" \u7533\u8bf7\u4fe1\u606f");
		// A new array replaces the static one, so selections left by an earlier instance are
		// dropped before the stored scope is reloaded.
		selects = new Integer[3];
		if (ApplyManager.getInstance().getApplicantEvent().getScope_title() != null) {
			productTypes[0] = ApplyManager.getInstance()
					.getApplicantEvent().getScope_title();
			other = ApplyManager.getInstance().getApplicantEvent()
					.getScope_title();
			le("其他-----"
					+ ApplyManager.getInstance().getApplicantEvent()
							.getScope_title());
		}
		// Only a non-empty title counts as an existing custom type. An empty title still replaced
		// the label above but leaves hasOther false.
		if (ApplyManager.getInstance().getApplicantEvent().getScope_title() != null
				&& !ApplyManager.getInstance().getApplicantEvent()
						.getScope_title().equals("")) {
			hasOther = true;
		}
		// Each stored entry goes into the slot with its own list position, and a type of "0" also
		// restores the custom label. A non-numeric type throws in Integer.valueOf and is caught,
		// leaving that slot empty.
		if (ApplyManager.getInstance().getScope() != null) {
			le("getscope:" + ApplyManager.getInstance().getScope().toString());
			for (int i = 0; i < ApplyManager.getInstance().getScope().size(); i++) {
				String type = ApplyManager.getInstance().getScope().get(i).type;
				try {
					if (type.equals("0")) {
						productTypes[0] = ApplyManager.getInstance().getScope()
								.get(i).title;
						other = productTypes[0];
						hasOther = true;   // the grid's rebind relabels this slot, not a new one
					}
					selects[i] = Integer.valueOf(type);
					Log.d(TAG, "selects[" + i + "]:" + selects[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initData() {
		// A scope string such as "2,5" sets selects[0]=2 and selects[1]=5, overwriting what
		// initView restored. A bad number stops parsing at that entry and keeps the earlier ones.
		String strType = ApplyManager.getInstance().getApplicantEvent()
				.getScope();
		if (!TextUtils.isEmpty(strType)) {
			try {
				String[] indexs = strType.split(",");
				for (int i = 0; i < indexs.length; i++) {
					selects[i] = Integer.parseInt(indexs[i]);
					le("select:" + selects[i]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		adapter = new ProductTypeAadapter();
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Log.d(TAG, "gridview--onItemClick:position:" + position);
				// A position already held in a slot is deselected; otherwise it takes the first
				// empty slot, scanning from 0 to 2.
				int index = isSelected(position);
				Log.d(TAG, "产品类型点击--index" + index);
				Boolean isFull = false;

				if (index == -1) {
					// isFull ends true only when all three slots are occupied, because the break
					// leaves it false once a slot is claimed. Example: {3, null, null} with a tap
					// on 7 becomes {3, 7, null}.
					for (int i = 0; i < 3; i++) {
						if (selects[i] != null) {
							isFull = true;
							L.e("选择的下标不为空：" + i);
						} else {
							L.e("选择了：" + position + ",选择的下标：" + i);
							isFull = false;
							selects[i] = position;
							// Filling the last slot hides the edit field of the holder most
							// recently bound by getView.
							if (i == 2) {
								holder.edit_other.setEnabled(false);
								holder.edit_other.setVisibility(View.GONE);
							}
							break;
						}
					}
					if (isFull) {
						Log.d(TAG, "点击了产品，但容器已满");
						if (!isFastShow()) {
							Toast.makeText(ApplyAuthProductActivity.this,
									"\u6700\u591a\u53EA\u80FD\u9009\u62E93\u4E2A\u4EA7\u54C1\uFF01",
									Toast.LENGTH_SHORT).show();
						}
					}

				} else {

					// Freeing a slot shows and enables that edit field again.
					selects[index] = null;
					holder.edit_other.setVisibility(View.VISIBLE);
					holder.edit_other.setEnabled(true);
				}

				// Rebinding redraws every cell's selected state and colors from selects.
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Returns the slot (0 to 2) that holds this position, or -1 when none does. Empty slots are
	 * checked first, so null is never unboxed.
	 */
	public int isSelected(int position) {
		for (int i = 0; i < 3; i++) {
			if (selects[i] != null && selects[i] == position) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Replaces the shared array. The array needs at least three slots, because the grid handlers
	 * index 0 to 2 directly.
	 */
	public static void setSelects(Integer[] selects) {
		ApplyAuthProductActivity.selects = selects;
	}

	public static Integer[] getSelects() {
		return selects;
	}

	@OnClick(R.id.save_product)
	public void toSave(View v) {

		// Counts the filled slots. With none, a non-empty custom text alone is saved as scope "0";
		// with no text either, the save is refused with a toast.
		int count = 0;
		for (int i = 0; i < selects.length; i++) {
			if (selects[i] != null) {
				count++;
			}
		}

		if (count == 0) {
			if (other == null || other.length() == 0) {
				Toast.makeText(this, "\u8BF7\u81F3\u5C11\u9009\u62E9\u4E00\u9879",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (other != null && other.length() > 0) {
				ApplyManager.getInstance().getApplicantEvent()
						.setScope_title(other);
				ApplyManager.getInstance().getApplicantEvent().setScope("0");
				
			} else {
				ApplyManager.getInstance().getApplicantEvent()
						.setScope_title(null);
				ApplyManager.getInstance().getApplicantEvent().setScope(null);
			}
		}

		// With at least one filled slot, the title follows other and the scope lists the filled
		// slots in slot order.
		if (count > 0) {
			if (other != null && other.length() > 0) {
				le("other====" + other);
				ApplyManager.getInstance().getApplicantEvent()
						.setScope_title(other);
			} else {

				ApplyManager.getInstance().getApplicantEvent()
						.setScope_title(null);
			}

			StringBuffer buffer = new StringBuffer("");
			// Empty slots are skipped. For example, {2, null, 5} is saved as "2,5".
			for (int i = 0; i < getSelects().length; i++) {
				if (getSelects()[i] != null) {
					buffer.append(getSelects()[i] + ",");
				}
			}
			// Drops the trailing comma. Because count is positive, the buffer always ends with
			// one.
			if (buffer.toString().endsWith(",")) {
				String temp = buffer.toString().substring(0,
						buffer.length() - 1);
				ApplyManager.getInstance().getApplicantEvent().setScope(temp);
			}
		}

		// With the scope list cleared, the next open of this screen restores selections only from
		// the applicant's scope string and title.
		ApplyManager.getInstance().setScope(null);
		le("scope---scopetitle" + other);
		finish();
	}

	@OnClick(R.id.tv_left)
	public void onClick(View v) {
		finish();
	}
	/**
	 * Cell views cached on each inflated convertView through its tag.
	 */
	static class ViewHolder {
		TextView tv_content;
		EditText edit_other;
	}

	/**
	 * Holder of the cell most recently bound by getView. The click handlers and text watchers act
	 * on this field.
	 */
	ViewHolder holder = null;

	/**
	 * Binds productTypes to grid cells. Position 0 shows the edit field, and every other position
	 * shows a label whose selected state follows isSelected.
	 */
	class ProductTypeAadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return productTypes.length;
		}

		@Override
		public Object getItem(int position) {
			return productTypes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each cell is a fifth of the display width, e.g. 216 px on a 1080 px wide display.
			RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
					display.getWidth() / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Listeners are attached only when a cell is first inflated; recycled cells keep
			// theirs through the tag.
			if (convertView == null) {
				convertView = View.inflate(ApplyAuthProductActivity.this,
						R.layout.item_product_type_gridview, null);
				holder = new ViewHolder();
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.item_tv_content);
				holder.tv_content.setLayoutParams(lParams);
				
				holder.edit_other = (EditText) convertView
						.findViewById(R.id.edit_other);
				if(hasOther){
					holder.edit_other.setTextColor(getResources().getColor(R.color.blue_text));
				}
				holder.edit_other.setLayoutParams(lParams);
				holder.edit_other.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d(TAG, "点击了其他产品类型");
						isFirst = false;
						Boolean isFull = false;
						// The container counts as full only when all three slots hold fixed types.
						// Any empty slot, or a slot already holding 0, ends the loop with false.
						// When full, the custom text is dropped and the hint is restored.
						for (int i = 0; i < 3; i++) {
							if (selects[i] != null && selects[i] != 0) {
								isFull = true;
							} else {
								isFull = false;
								break;
							}
						}
						if (isFull) {
							other = null;
							Log.d(TAG, "点击了其他，但容器已满");
							holder.edit_other.setHint("\u5176\u4ED6");
							if (!isFastShow()) {
								Toast.makeText(ApplyAuthProductActivity.this,
										"\u6700\u591a\u53EA\u80FD\u9009\u62E93\u4E2A\u4EA7\u54C1\uFF01",
										Toast.LENGTH_SHORT).show();
							}

						}
					}
				});
				holder.edit_other.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence str, int start,
							int before, int count) {
						// Records the raw text on every change, before afterTextChanged decides
						// whether it can be kept.
						other = str.toString();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable str) {
						Log.d(TAG, "其他--afterTextChanged");
						Boolean isFull = false;

						// Same full test as the click handler: three non-zero slots. Example: {2,
						// 5, 7} is full, while {2, 0, 7} and {2, null, 7} are not.
						for (int i = 0; i < 3; i++) {
							if (selects[i] == null) {
								isFull = false;
								break;
							} else if (selects[i] != 0) {
								isFull = true;

							} else {
								isFull = false;
								break;
							}
						}
						if (isFull) {
							other = null;
							Log.d(TAG, "选择了其他，但容器已满");
							holder.edit_other.setHint("\u5176\u4ED6");
							if (!isFastShow()) {
								Toast.makeText(ApplyAuthProductActivity.this,
										"\u6700\u591a\u53EA\u80FD\u9009\u62E93\u4E2A\u4EA7\u54C1\uFF01",
										Toast.LENGTH_SHORT).show();
							}
						} else {

							// Clearing the field frees the slot holding 0 and restores the default
							// label, so the empty text no longer counts as a selection.
							if (str.toString().equals("")) {
								Log.d(TAG, "selects[0]:" + (selects[0])
										+ ",str[0]:" + productTypes[0]
										+ ",other:" + other);
								for (int i = 0; i < selects.length; i++) {
									if (selects[i] != null && selects[i] == 0) {
										selects[i] = null;
										productTypes[0] = "\u5176\u4ED6";
										other = null;
										hasOther = false;
										return;
									}
								}
								return;   // an empty field claims no slot
							}
							// A first custom entry claims the first empty slot as 0, and later
							// edits only relabel the slot already holding 0. If no slot is empty,
							// the text stays in other without claiming a slot.
							if (!hasOther) {
								for (int i = 0; i < 3; i++) {
									if (selects[i] == null) {
										
										Log.d(TAG,
												"没有有选择其他产品类型，下标：" + i + ",内容："
														+ str.toString());
										selects[i] = 0;
										productTypes[0] = str.toString();
										other = str.toString();
										hasOther = true;
										break;
									}
								}
							} else {
								for (int i = 0; i < selects.length; i++) {
									if (selects[i] != null && selects[i] == 0) {
										Log.d(TAG,
												"之前有选择其他产品类型，下标：" + i + ",内容："
														+ str.toString());
										productTypes[0] = str.toString();
										other = str.toString();
									}
								}
							}
						}

					}
				});

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			// Position 0 always shows the edit field: the default label becomes its hint, and a
			// custom label becomes its text.
			if (position == 0) { 
				holder.edit_other.setVisibility(View.VISIBLE);
				holder.tv_content.setVisibility(View.GONE);

				if (productTypes[0].equals("\u5176\u4ED6")
						) {

					holder.edit_other.setHint(productTypes[position]);
				} else {
					// setText fires the text watcher, so the full test and relabeling run again on
					// every rebind.
					holder.edit_other.setText(productTypes[position]);
				}
				holder.edit_other.setHintTextColor(getResources().getColor(
						R.color.normal_text));
			} else {
				holder.tv_content.setVisibility(View.VISIBLE);
				holder.edit_other.setVisibility(View.GONE);
				holder.tv_content.setText(productTypes[position]);

				// Selected cells get the selected state and white text; the rest get the normal
				// text color.
				if (isSelected(position) != -1) {
					L.e("getView +选择了" + position);
					holder.tv_content.setSelected(true);
					holder.tv_content.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					holder.tv_content.setSelected(false);
					holder.tv_content.setTextColor(getResources().getColor(
							R.color.normal_text));
				}
			}
			return convertView;
		}

	}

}
