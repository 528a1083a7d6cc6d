/*
 * Collects a report against a WeChat ID. The user picks a reason from a popup, fills in the ID,
 * phone and extra text, and chooses photos, which are compressed and saved under numbered file
 * names. Submitting uploads the saved files one at a time through WSHttpIml. Each upload result
 * arrives on the EventBus main thread, adds its attachment id, and starts the next upload, until
 * the last one leads to sendReport. The report result comes back as a CommonEvents event, which
 * closes the screen on success or resets the upload cursor and id string on failure. The fields
 * position, attachIdStr and report_list carry state between the submit click and both event
 * callbacks.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import core.chat.utils.L;
import core.chat.utils.ProgressDialogUtil;
import core.chat.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.CommonEvents;
import org.lordenor.weishangalliance.bean.ReportAttchBean;
import org.lordenor.weishangalliance.bean.ReportEvent;
import org.lordenor.weishangalliance.camera.zxing.utils.CardFileUtil;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.CustomPopUpWindow;
import org.lordenor.weishangalliance.utils.RegexUtil;
import org.lordenor.weishangalliance.utils.compressbitmap.CompressBitmap;
import org.lordenor.weishangalliance.view.EditTextWithDel;

/**
 * 我要举报
 */
public class ReportActivity extends BaseActivity {
    @ViewInject(R.id.btn_report)
    private Button btn_report;
    @ViewInject(R.id.et_report_weixin)
    private EditTextWithDel et_report_weixin;//微信号
    @ViewInject(R.id.et_phone_number)
    private EditText et_phone_number;        //手机号
    @ViewInject(R.id.et_report_content)
    private EditText et_report_content;      //补充内容
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    @ViewInject(R.id.tv_report_reason)
    private TextView tv_report_reason;  //举报原因
    @ViewInject(R.id.report_file_recyclerview)
    private RecyclerView recyclerView;      //图片列表
    private WSHttpIml http;
    /**
     * Names of the compressed files, in the order of the picked photos as long as every
     * compression succeeded; uploads read from it by position.
     */
    private List<String> report_list;     //压缩后保存的图片文件名
    private ReportImageAdapter adapter;
    private TextChangeListener listener;
    private String[] urlStr = new String[]{"", "", "", "", "", ""};
    /**
     * Index into report_list of the file now being uploaded; it also decides whether the next id
     * needs a leading comma.
     */
    private int position = 0;
    /**
     * Comma-separated attachment ids from the uploads, e.g. ids 12 then 34 give "12,34"; sent as
     * the report's attach value.
     */
    private String attachIdStr = "";
    private PopAdapter mPopAdapter;
    CustomPopUpWindow customPopUpWindow;

    /**
     * Index into reportReason picked in the popup; -1 means no reason picked yet.
     */
    private int reasonId = -1;              //举报原因
    private String[] reportReason = new String[]{"假货", "质量差", "欺诈", "服务差", "强制好评", "发货慢", "商品与描述不符", "卖家恶意骚扰", "其他类型"};
    private PopupWindow popupWindow;
    /**
     * Original photo paths from the picker, which the image strip displays.
     */
    private List<String> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Must run after setContentView so the @ViewInject fields resolve, and before initView,
        // which uses them.
        ViewUtils.inject(this);
        http = WSHttpIml.getInstance();
        initView();
        // Registration lets both onEventMainThread methods receive the upload and report results.
        EventBus.getDefault().register(this);//注册eventbus事件
    }


    private void initView() {
        tv_title.setText("我要举报");
        tv_left.setText(" 我的");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A null list makes the strip show only the add tile, since getItemCount returns 1.
        adapter = new ReportImageAdapter(this, null);
        recyclerView.setAdapter(adapter);
        listener = new TextChangeListener();
        // One shared watcher on all three fields, so typing in any of them re-checks the submit
        // button.
        et_report_content.addTextChangedListener(listener);
        et_report_weixin.addTextChangedListener(listener);
        et_phone_number.addTextChangedListener(listener);

        adapter.setOnItemClickListener(new ReportImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // Tile 0 is always the add tile; request code 101 is the value onActivityResult
                // checks to read the picked photos.
                if (position == 0) {
                    PhotoGridViewActivity.jumpToPhotoGridViewActivityForResult(ReportActivity.this, 101, 1, 6);
                } else {
                    // The confirm popup is created once and then reused; its listeners are
                    // replaced on every tap so confirm acts on the tile tapped last.
                    if (customPopUpWindow == null) {
                        customPopUpWindow = new CustomPopUpWindow(ReportActivity.this);
                        customPopUpWindow.initPopUpWindow("是否删除图片", "确定", "取消");
                        customPopUpWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    } else {
                        customPopUpWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                    customPopUpWindow.setOnNagetiveClickListener(new CustomPopUpWindow.OnNagetiveClickListener() {

                        @Override
                        public void onCancleClick(View v) {
                            customPopUpWindow.dimiss();
                        }

                    });
                    customPopUpWindow.setOnPositiveClickListener(new CustomPopUpWindow.OnPositiveClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            // Tiles are shifted by one for the add tile, so tapping tile 2 removes
                            // index 1. Both lists lose the same index to keep names and paths
                            // paired.
                            imgList.remove(position - 1);
                            report_list.remove(position - 1);
                            adapter.dataUpdate(imgList);
                            customPopUpWindow.dimiss();
                        }
                    });
                }
            }
        });

    }

    /**
     * 举报提交结果
     *
     * @param commonEvent
     */
    public void onEventMainThread(CommonEvents commonEvent) {
        le("举报：" + commonEvent);
        ProgressDialogUtil.dismiss();
        // On success the cursor is reset and the screen closes.
        if (commonEvent.status) {
            t("举报提交成功！");
            position = 0;
            finish();
        } else {
            // Of the failure messages, only the one meaning empty parameters is shown to the user;
            // any failure resets the state below.
            if ("参数为空".equals(StringUtils.getErrorMsg(commonEvent.msg))) {
                t("举报提交失败:请填写完整内容");
            }
            // Resetting lets the next submit restart uploading from the first file with an empty
            // id list.
            position = 0;
            attachIdStr = "";
        }
    }

    /**
     * 上传图片结果，全部上传完成后提交举报
     *
     * @param reportEvent
     */
    public void onEventMainThread(ReportAttchBean reportEvent) {//举报上传图片接口
        le("上传图片：" + reportEvent);
        // A positive attach_id marks a successful upload; anything else stops the chain.
        if (reportEvent.attach_id > 0) {
            // The first id is added without a comma, and later ones with one.
            if (position == 0) {
                attachIdStr += reportEvent.attach_id;
            } else {
                attachIdStr = attachIdStr + "," + reportEvent.attach_id;
            }
            position++;
            // Example with three files: after the ids for index 0 and 1, position becomes 2 and
            // file 2 is uploaded; after its id, position is 3, which equals the size, so the
            // report is sent.
            if (position < report_list.size()) {
                http.attachReport(CardFileUtil.getInstance(this).getPathByName(report_list.get(position)));
            } else {
                sendReport();
            }
        } else {
            // Position still points at the failed file, so the message shows its 1-based number,
            // e.g. index 1 gives "第2个".
            ProgressDialogUtil.dismiss();
            t("第" + (position + 1) + "个位置的图片上传失败，图片格式有问题，请换一张图片！");
        }


    }

    /**
     * 提交举报
     */
    private void sendReport() {
        String phoneNumber = et_phone_number.getText().toString().trim();
        // If the phone check fails here, the submission ends after the uploads, and the progress
        // dialog opened by the submit click is closed.
        if (!RegexUtil.checkMobile(phoneNumber)) {
            t("手机号码填写错误");
            ProgressDialogUtil.dismiss();
            return;
        }
        ReportEvent reportEvent = new ReportEvent();

        String weixin = et_report_weixin.getText().toString().trim();
        reportEvent.setAccount(weixin);
        // The report type is sent as the index into reportReason.
        reportEvent.setRt(reasonId);
        String content = et_report_content.getText().toString().trim();
        reportEvent.setContent(content);
        reportEvent.setAttach(attachIdStr);
        L.e("sendReport--小明", "发送举报");
        http.report(phoneNumber, reportEvent);
    }

    /**
     * Entry point for other screens; no extras are passed.
     */
    public static void jumpReportActivity(Context context) {
        Intent intent = new Intent(context, ReportActivity.class);
        context.startActivity(intent);

    }

    @OnClick({R.id.btn_report, R.id.tv_left, R.id.tv_report_reason})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_report:
                String weichat = et_report_weixin.getText().toString().trim();
                // The submit checks run in order: WeChat ID, reason text, phone format, saved
                // files, photo paths. The first failing check shows a toast and stops.
                if (weichat.length() < 1 && weichat != null) {
                    t("请填写微信号");
                    return;
                }
                // The reason check reads the text set by the popup, not reasonId.
                if (tv_report_reason.getText().toString().trim().length() < 1 && tv_report_reason.getText().toString() != null) {
                    t("请选择举报原因");
                    return;
                }
                if (et_phone_number.getText().toString() != null) {
                    if (!RegexUtil.checkMobile(et_phone_number.getText().toString().trim())) {
                        t("手机号不对");
                        return;
                    }
                }
                if (report_list == null || report_list.size() < 1) {
                    btn_report.setEnabled(true);
                    t("请选择举报的图片");
                    return;
                }
                if (imgList != null) {
                    ProgressDialogUtil.showProgress(this, "正在提交...");
                    // Starts the chain at report_list.get(position); position is 0 on first use
                    // and after a failed report. The remaining files are uploaded from
                    // onEventMainThread(ReportAttchBean).
                    http.attachReport(CardFileUtil.getInstance(this).getPathByName(report_list.get(position)));
                } else {
                    t("请选择举报的图片");
                    return;
                }
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_report_reason:
                AlertPopWindow();
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Old file names are dropped on any returning result, before the request code is checked.
        if (report_list != null) {
            report_list.clear();
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            imgList = PhotoGridViewActivity.getPhotoPaths();
            if (PhotoGridViewActivity.getPhotoPaths().size() > 0) {
                report_list = new ArrayList<String>();
                CompressBitmap compressBitmap = CompressBitmap.getInstance();
                // Each picked photo is decoded, compressed with compressBitmapToSize using
                // 1024.0F, and saved through CardFileUtil as report_<i>.jpeg; e.g. the third photo
                // becomes report_2.jpeg.
                for (int i = 0; i < PhotoGridViewActivity.getPhotoPaths().size(); i++) {
                    Bitmap bitmap = CardFileUtil.decodeBitmap(PhotoGridViewActivity.getPhotoPaths().get(i));
                    try {
                        le("reportbitmap" + bitmap);
                        Bitmap compbit = compressBitmap.compressBitmapToSize(bitmap, 1024.0F);
                        le("report_compressBitmap" + compbit);
                        le("bitmapSize:" + compressBitmap.getBitmapSize(compbit));
                        CardFileUtil.getInstance(this).saveBitmap("report_" + i + ".jpeg", compbit);
                        report_list.add("report_" + i + ".jpeg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The strip shows every picked path, including any whose compression failed.
            adapter.dataUpdate(PhotoGridViewActivity.getPhotoPaths());
        }
    }

    /**
     * 选择举报原因的PopWindow
     */
    private void AlertPopWindow() {
        // 获取举报原因弹窗的视图
        final View popup_view = View.inflate(ReportActivity.this, R.layout.popwindow_report_reason, null);

        ListView listView = (ListView) popup_view.findViewById(R.id.lv_report);
        TextView tv_cancel = (TextView) popup_view.findViewById(R.id.tv_cancel);
        mPopAdapter = new PopAdapter();
        listView.setAdapter(mPopAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps straight to the reportReason index and is kept as reasonId
                // for the request.
                reasonId = position;
                tv_report_reason.setText(reportReason[position]);
                popupWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 创建PopupWindow实例
        popupWindow = new PopupWindow(
                popup_view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置点击popupwindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
        // The window coordinates are only logged; placement comes from showAsDropDown below the
        // reason text.
        int[] location = new int[2];
        tv_report_reason.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        L.e("AlertPopwindow--小明", "x=" + x + "  y=" + y);
        popupWindow.showAsDropDown(tv_report_reason);
    }


    /**
     * 输入变化时更新提交按钮状态
     */
    class TextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * All four conditions are recomputed on every change to any watched field.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean len1;
            if (et_report_weixin.getText().toString().trim().length() > 0) {
                len1 = true;
            } else {
                len1 = false;
            }
            // reasonId is read only here, so picking a reason alone does not refresh the button;
            // it updates on the next keystroke.
            boolean len2 = reasonId > -1;
            boolean len3;
            if (et_report_content.getText().toString().trim().length() > 0) {
                len3 = true;
            } else {
                len3 = false;
            }
            boolean len4;
            if (et_phone_number.getText().toString().trim().length() > 0) {
                len4 = true;
            } else {
                len4 = false;
            }

            // When all four conditions hold, the button is enabled and gets the active background;
            // otherwise only the background changes, and the enabled state stays as it was.
            if (len1 && len2 && len3 && len4) {
                btn_report.setEnabled(true);
                btn_report.setBackgroundResource(R.drawable.queren_button_selector);
            } else {
                btn_report.setBackgroundResource(R.drawable.shap_login_default_bcg);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 适配器
     */
    class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reportReason.length;
        }

        @Override
        public Object getItem(int position) {
            return reportReason[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows reuse convertView and keep their TextView in a ViewHolder tag, so findViewById
            // runs once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(ReportActivity.this, R.layout.item_report, null);
                holder = new ViewHolder();
                holder.tv_report = (TextView) convertView.findViewById(R.id.tv_report_reason_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            holder.tv_report.setText(reportReason[position]);
            return convertView;
        }

    }

    class ViewHolder {
        public TextView tv_report;
    }

    /**
     * Shows an add tile at position 0, followed by one thumbnail per path, and forwards clicks
     * with the adapter position to the listener.
     */
    static class ReportImageAdapter extends RecyclerView.Adapter<ReportImageAdapter.ImageViewHolder> {

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            onItemClickListener = mOnItemClickListener;
        }
        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_layout, viewGroup, false);
            return new ImageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder viewHolder, final int i) {
            // The click listener captures the bound index i, so the callback gets the position the
            // tile had when it was bound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v,i);
                    }
                }
            });
            if (i == 0) {
                viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add));
            } else {
                // The file at path i-1 is decoded again on every bind.
                viewHolder.imageView.setImageBitmap(CardFileUtil.decodeBitmap(list.get(i - 1)));
            }
        }

        /**
         * Swaps in the new list reference and redraws every item.
         */
        public void dataUpdate(List<String> mlist) {
            list = mlist;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // e.g. 3 paths give 4 items: the add tile plus 3 thumbnails.
            return list != null ? list.size() + 1 : 1;
        }

        private List<String> list;
        private Context context;

        public ReportImageAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.item_photo_fix_file);
            }
        }
        public interface OnItemClickListener {
            void onItemClick(View v, int position);
        }


    }
}
