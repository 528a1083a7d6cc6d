/*
 * Shows a read-only preview of a credit application fetched by the "id" from the launching intent.
 * Each onResume rebuilds a horizontal image adapter over the static list and requests the
 * application with the user token. The answer arrives as a CreditEditEvent on the main thread,
 * which fills the text fields and three ID-card images and refills the list with attachment image
 * paths. Tapping an ID-card image rewrites that list to the three card images before opening
 * BrowseImageActivity; tapping an attachment opens it with a different mode code. onDestroy
 * empties the list.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.application.BaseApplication;
import org.lordenor.weishangalliance.bean.CreditEditEvent;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;

public class ActivityApplyBrowse extends BaseActivity {

    /**
     * Mode codes sent as intent extras to BrowseImageActivity: APPLYCARD under "creditCard" when
     * an ID-card image is tapped, APPLYATTACH under "applyBrowse" when an attachment is tapped.
     */
    public static final int APPLYCARD = 11;
    public static final int APPLYATTACH = 12;
    /**
     * Static, so one list instance is shared by every instance of this screen and outlives it; it
     * starts null and is created by the first successful CreditEditEvent.
     */
    public static List<String> list;
    @ViewInject(R.id.credit_edit_apply_name)
    private TextView credit_apply_name ;
    @ViewInject(R.id.edit_credit_sex)
    private TextView credit_sex ;
    @ViewInject(R.id.credit_phone)
    private TextView credit_phone ;
    @ViewInject(R.id.tv_credit_email)
    private TextView credit_email;
    @ViewInject(R.id.credit_idcard_address)
    private TextView address_idcard;
    @ViewInject(R.id.credit_back_up_phone)
    private TextView credit_back_up_phone ;
    @ViewInject(R.id.tv_credit_telehone)
    private TextView credit_telephone ;
    @ViewInject(R.id.credit_idcard_num)
    private TextView idcard_num ;
    @ViewInject(R.id.credit_product_type)
    private TextView credit_product_type;
    @ViewInject(R.id.credit_idcard_from)
    private TextView idcard_from;
    @ViewInject(R.id.credit_front)
    private ImageView credit_front;
    @ViewInject(R.id.credit_reverse)
    private ImageView credit_reverse;
    @ViewInject(R.id.credit_hand)
    private ImageView credit_hand;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.pro_file_recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.credit_count_type_input)
    private TextView count_type;
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    private  ReportImageAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_credit_layout);
        EventBus.getDefault().register(this);
        ViewUtils.inject(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume means that coming back from the image browser builds a new
        // adapter and sends the request again.
        setUpUI();
    }

    private void setUpUI(){
        String id=getIntent().getStringExtra("id");
        tv_title.setText("申请预览");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        // On the first launch list is still null, so the adapter holds null and shows zero items
        // until dataUpdate hands it the list created in the event handler.
        adapter = new ReportImageAdapter(this, list);
        recyclerView.setAdapter(adapter);

        // Nothing is returned here; the answer comes back through
        // onEventMainThread(CreditEditEvent).
        WSHttpIml.getInstance().creditEdit(BaseApplication.application.getUserToken(),id);
        adapter.setOnItemClickListener(new ReportImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent browseIntent = new Intent(ActivityApplyBrowse.this, BrowseImageActivity.class);
                browseIntent.putExtra("applyBrowse", APPLYATTACH);
                startActivity(browseIntent);

            }
        });
    }
    /**
     * Last successful answer; it stays null until one arrives, which keeps click() from rewriting
     * the list.
     */
    CreditEditEvent creditEditEvent;
    @OnClick({R.id.credit_front, R.id.credit_reverse, R.id.credit_hand})
    public void click(View view){
        // Until an answer with data has arrived, the list is not replaced, and the browser opens
        // with whatever the list already holds; with no list there is nothing to open. Once it has
        // arrived, the list is rewritten in the order front, back, hand-held.
        if(list==null)
            return;
        if(creditEditEvent!=null){
            list.clear();
            list.add(creditEditEvent.data.applicant.card_src_img);
            list.add(creditEditEvent.data.applicant.card_src_down_img);
            list.add(creditEditEvent.data.applicant.hold_card_src_img);
        }

        Intent  creditIntent = new Intent(this, BrowseImageActivity.class);
        creditIntent.putExtra("creditCard", APPLYCARD);
        startActivity(creditIntent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
      // Empties the shared list but keeps the instance, so the next visit reuses the same
      // ArrayList.
      if(list!=null)
          list.clear();

    }

    /**
     * Binds one image per path in the list it was given; it stores the caller's reference, so
     * changes made to that list show up after a notify.
     */
    static class ReportImageAdapter extends RecyclerView.Adapter<ReportImageAdapter.ImageViewHolder> {
        private List<String> list;
        private Context context;

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.onItemClickListener = mOnItemClickListener;
        }
        private OnItemClickListener onItemClickListener;

        public ReportImageAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_item_layout, viewGroup, false);
            return new ImageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder viewHolder, final int i) {
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks; i is the position at bind time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, i);
                }
            });
            ImageLoader.getInstance().displayImage(list.get(i), viewHolder.imageView, ImageLoaderUtil.getNormalImgOptions());
        }
        public void dataUpdate(List<String> mlist){
            // Swaps the reference and redraws every row; this matters because the adapter may
            // still hold null from construction.
            this.list=mlist;
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
           return list!=null?list.size():0;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.item_photo_fix_file);
            }
        }
    }

    @OnClick(R.id.tv_left)
    public void onClick(View view){
             finish();
    }
    /**
     * EventBus delivers this on the main thread because of the method name; events whose status is
     * false are ignored.
     */
    public void onEventMainThread(CreditEditEvent credit){
        le("申请预览："+credit.toString());
        if(credit!=null&&credit.status){
            creditEditEvent= credit;
            // Clearing first keeps a repeated answer, as sent after each onResume, from appending
            // the attachment paths a second time.
            if(list!=null){
                list.clear();
            }
            credit_apply_name.setText(credit.data.applicant.proposer);
            // Gender "0" and "1" map to the two labels; any other value leaves the field's
            // existing text.
            if("0".equals(credit.data.applicant.gender))
                credit_sex.setText("男");
            if("1".equals(credit.data.applicant.gender))
                credit_sex.setText("女");
            credit_phone.setText(credit.data.applicant.mobile);
            // Empty optional contact fields are skipped, leaving the layout's text in place.
            if(!credit.data.applicant.mobile_backup.equals(""))
                 credit_back_up_phone.setText(credit.data.applicant.mobile_backup);
            if(!credit.data.applicant.phone.equals(""))
                credit_telephone.setText(credit.data.applicant.phone);
            if(!credit.data.applicant.email.equals(""))
                credit_email.setText(credit.data.applicant.email);
            idcard_num.setText(credit.data.applicant.card_num);
            idcard_from.setText(credit.data.applicant.issuing);
            address_idcard.setText(credit.data.applicant.address);
            ImageLoader.getInstance().displayImage(credit.data.applicant.card_src_img,credit_front,ImageLoaderUtil.getNormalImgOptions());
            ImageLoader.getInstance().displayImage(credit.data.applicant.card_src_down_img,credit_reverse,ImageLoaderUtil.getNormalImgOptions());
            ImageLoader.getInstance().displayImage(credit.data.applicant.hold_card_src_img,credit_hand,ImageLoaderUtil.getNormalImgOptions());
            StringBuffer stringBuffer=new StringBuffer();
            // Joins scope titles, each followed by a comma, then cuts at the last comma: titles
            // "A" and "B" give "A,B," whose last comma is at index 3, so substring(0, 3) yields
            // "A,B".
            for(int i=0;i<credit.data.scope.size();i++){
                stringBuffer.append(credit.data.scope.get(i).title+",");
            }
            // drop the trailing separator; an empty scope list leaves no separator
            int lastComma=stringBuffer.toString().lastIndexOf(",");
            credit_product_type.setText(lastComma>=0?stringBuffer.toString().trim().substring(0, lastComma):"");
            count_type.setText(credit.data.credit.account);

            // Created here only when absent; dataUpdate below then gives the adapter this
            // instance.
            if(list==null){
                list=new ArrayList<>();
            }
            // Attachment paths go in after the list was cleared above, in the order the server
            // sent them.
            for(int i=0;i<credit.data.attach.size();i++){
                list.add(credit.data.attach.get(i).path_img);
            }
            adapter.dataUpdate(list);
        }
        }


}
