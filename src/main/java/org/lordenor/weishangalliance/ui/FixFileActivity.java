/*
 * Lets the user pick photos as supplementary material, shows them in a horizontal strip and
 * uploads them one by one. On start the strip is seeded with the image URLs of the applicant's
 * saved attachments from ApplyManager; tapping the first cell opens PhotoGridViewActivity with
 * request code 200, other cells open BrowseImageActivity. A returned pick is compressed and saved
 * under attach_i.jpeg names, while the strip shows the originals. Pressing save starts a chain in
 * which each upload result event sends the next file; after the last one the ids and the new
 * attachment list are stored in ApplyManager and the screen closes. ImageUrlBean and the static
 * imgList and isload carry the shown list between this screen, the adapter and other activities.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.utils.ProgressDialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.CreditAttchBean;
import org.lordenor.weishangalliance.bean.CreditEditEvent;
import org.lordenor.weishangalliance.bean.ImageUrlBean;
import org.lordenor.weishangalliance.camera.zxing.utils.CardFileUtil;
import org.lordenor.weishangalliance.http.WSHttpIml;
import org.lordenor.weishangalliance.utils.ApplyManager;
import org.lordenor.weishangalliance.utils.ImageLoaderUtil;
import org.lordenor.weishangalliance.utils.compressbitmap.CompressBitmap;

public class FixFileActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left, tv_save, tv_title;
    private RecyclerView recyclerView;
    /**
     * Null until a pick returns, so the adapter starts with only the add cell.
     */
    public List<String> list;
    RecyclerAdapter adapter;
    /**
     * Static, so it survives this instance; holds the remote image paths of saved attachments and
     * its size is passed to BrowseImageActivity.
     */
    public static List<String> imgList = new ArrayList<>();
    public List<String> listAttach;
    /**
     * Attach ids returned by the server, stored at the index of the file they belong to.
     */
    private String[] arr;
    /**
     * Index into listAttach of the file whose upload is in flight; it counts down to -1.
     */
    private int num;
    /**
     * Static because the static adapter reads it: true means the shown entries are URLs loaded
     * through ImageLoader, false means local paths decoded from disk.
     */
    public static boolean isload = false;
    /**
     * Collects only the uploads that came back with no errors and status true.
     */
    public List<CreditEditEvent.Attach> attachlist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fix_file_layout);
        EventBus.getDefault().register(this);
        initUI();
    }

    private void initUI() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_save = (TextView) findViewById(R.id.save_attach);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("补充材料");
        tv_left.setText(" 编辑信息");
        tv_save.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.fix_file_recyclerview);
        // A horizontal strip; the add cell stays at the left end.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new RecyclerAdapter(this, list);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (position == 0) {
                    PhotoGridViewActivity.jumpToPhotoGridViewActivityForResult(FixFileActivity.this, 200, 0, 6);
                } else {
                    Intent intent = new Intent(FixFileActivity.this, BrowseImageActivity.class);
                    intent.putExtra("FixFile", 8);
                    // The extra named isload carries the number of saved attachment URLs, not a
                    // boolean.
                    intent.putExtra("isload", imgList.size());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // This local list hides the field of the same name.
        List<CreditEditEvent.Attach> list = ApplyManager.getInstance().getApplicantEvent().getCredit_attach();
        // Only a non-empty saved list switches the strip to URL mode; it is published through
        // ImageUrlBean so that onResume, which follows onCreate, hands it to the adapter.
        if (list != null && list.size() > 0) {
            imgList.clear();
            for (int i = 0; i < list.size(); i++) {
                Log.d(TAG, "补充材料:" + list.get(i).toString());
                imgList.add(list.get(i).path_img);
            }
            isload = true;
            ImageUrlBean.getInstance().setImgurl(imgList);
        } else if (list == null) {
            Log.d(TAG, "补充材料列表 == null");
        } else {
            Log.d(TAG, "补充材料列表size:" + list.size());
        }
    }

    /**
     * The strip is rebuilt from whatever list ImageUrlBean holds each time the screen returns to
     * the foreground; if that list is null the current cells are kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            Log.d(TAG, "onResume--adapter.dataUpdate(ImageUrlBean.getInstance().getImgurl());");
            if (ImageUrlBean.getInstance().getImgurl() != null) {
                for (int i = 0; i < ImageUrlBean.getInstance().getImgurl().size(); i++) {
                    Log.d(TAG, "ImageUrlBean.getInstance().getImgurl()--" + ImageUrlBean.getInstance().getImgurl().get(i));
                }
                adapter.dataUpdate(ImageUrlBean.getInstance().getImgurl());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isload is static, so it is reset here to keep the next instance from starting in URL
        // mode.
        isload = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; the picker's static path list alone decides whether
        // anything changed.
        if (requestCode == 200) {
            if (PhotoGridViewActivity.getPhotoPaths() != null) {
                Log.d(TAG, "requestCode:" + requestCode + " size:" + PhotoGridViewActivity.getPhotoPaths().size());
                if (PhotoGridViewActivity.getPhotoPaths().size() > 0) {
                    listAttach = new ArrayList<>();
                    Bitmap bitmap;
                    CompressBitmap compressBitmap = CompressBitmap.getInstance();
                    int i;
                    // Pick i is saved as attach_i.jpeg. If one fails to decode or compress it is
                    // skipped but i still advances, so three picks with the second failing give
                    // attach_0 and attach_2 only.
                    for (i = 0; i < PhotoGridViewActivity.getPhotoPaths().size(); i++) {
                        bitmap = CardFileUtil.decodeBitmap(PhotoGridViewActivity.getPhotoPaths().get(i));
                        try {
                            Log.d(TAG, "bitmap:" + bitmap);
                            Bitmap b = compressBitmap.compressBitmapToSize(bitmap, 1024);
                            Log.d(TAG, "compressBitmap:" + b);
                            Log.d(TAG, "bitmapSize:" + compressBitmap.getBitmapSize(b));
                            CardFileUtil.getInstance(FixFileActivity.this).saveBitmap("attach_" + i + ".jpeg", b);
                            listAttach.add("attach_" + i + ".jpeg");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The grid shows the picked originals, not the compressed copies. They are local
                    // files, so the saved attachments' remote list no longer applies.
                    list = PhotoGridViewActivity.getPhotoPaths();
                    isload = false;
                    imgList.clear();
                    for (i = 0; i < list.size(); i++) {
                        Log.d(TAG, "onActivityResult--图片路径" + list.get(i));
                    }
                    ImageUrlBean.getInstance().setImgurl(list);
                    adapter.dataUpdate(list);
                }
            }
        }
    }

    // Attachments are uploaded one at a time, from the last to the first;
    // each result triggers the upload of the next one.
    public void onEventMainThread(CreditAttchBean creditAttchBean) {
        Log.d(TAG, "creditAttchBean:" + creditAttchBean.toString());
        // The slot is written before the status check, so a failed upload still records the
        // attach_id it returned. With three files: save uploads index 2; the first event fills
        // arr[2] and sends index 1; the second fills arr[1] and sends index 0; the third fills
        // arr[0], num becomes -1 and the chain ends.
        arr[num] = creditAttchBean.attach_id;
        num--;
        if (creditAttchBean.errors == 0 && creditAttchBean.status) {
            CreditEditEvent.Attach attach = new CreditEditEvent().new Attach();
            attach.id = creditAttchBean.attach_id;
            attach.path = creditAttchBean.dateurl;
            // The display URL is the returned dateurl appended to the picture base (a setting).
            attach.path_img = System.getProperty("weishang.img", "https://img.example/cert/") + attach.path;
            attachlist.add(attach);
        }
        if (num >= 0) {
            Log.d(TAG, "imageCompress---------" + CardFileUtil.getInstance(this).getPathByName(listAttach.get(num)));
            WSHttpIml.getInstance().attachCredit(CardFileUtil.getInstance(this).getPathByName(listAttach.get(num)), "elsefile");
        } else {
            // arr holds one id per file sent, including those of failed uploads, while attachlist
            // only holds the successful ones.
            ApplyManager.getInstance().setAttch(arr);
            ProgressDialogUtil.dismiss();
            t("上传成功");
            // The old attachment list is emptied and replaced, so previously saved attachments
            // drop out of the applicant record.
            if (ApplyManager.getInstance().getApplicantEvent().getCredit_attach() != null) {
                ApplyManager.getInstance().getApplicantEvent().getCredit_attach().clear();
            }
            ApplyManager.getInstance().getApplicantEvent().setCredit_attach(attachlist);
            // Cleared so that pressing save again without a new pick just closes the screen.
            listAttach = null;
            FixFileActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                this.finish();
                break;
            case R.id.save_attach:
                // Save needs at least one picked path; a strip seeded only from saved URLs does
                // not count.
                if (PhotoGridViewActivity.getPhotoPaths() == null) {
                    t("请选择图片");
                    break;
                }
                if (PhotoGridViewActivity.getPhotoPaths().size() < 1) {
                    t("请选择图片");
                    break;
                }
                if (listAttach == null) {
                    this.finish();
                    break;
                }
                // The upload chain starts at the last index. num and arr are sized from the files
                // saved for upload, as a photo that failed to compress has none.
                num = listAttach.size() - 1;
                arr = new String[listAttach.size()];
                // If every compression failed, listAttach is empty and num is -1, so nothing is
                // sent and the screen stays open.
                if (listAttach != null && listAttach.size() > 0) {
                    ProgressDialogUtil.showProgress(FixFileActivity.this, "正在上传...");
                    WSHttpIml.getInstance().attachCredit(CardFileUtil.getInstance(this).getPathByName(listAttach.get(num)), "elsefile");
                }
                break;
        }
    }

    /**
     * Static, so the only activity state it can read is the static isload flag.
     */
    static class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.onItemClickListener = mOnItemClickListener;
        }

        public List<String> adapterlist;
        private Context mcontext;

        public RecyclerAdapter(Context context, List<String> list) {
            this.mcontext = context;
            this.adapterlist = list;
        }

        /**
         * Takes the given list itself, not a copy, and redraws every cell.
         */
        public void dataUpdate(List<String> list) {
            adapterlist = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(mcontext).inflate(R.layout.recyclerview_item_layout, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerAdapter.ViewHolder viewHolder, final int position) {
            // The click passes the position captured when the cell was bound; position 0 is the
            // add cell.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });

            // Position 0 is the "add" button; images start at position 1.
            if (adapterlist != null && adapterlist.size() > 0) {
                if (position > 0) {
                    if (isload) {
                        // Entries are trimmed before loading, so stray spaces around a stored URL
                        // do not break the request.
                        ImageLoader.getInstance().displayImage(adapterlist.get(position - 1).trim(),viewHolder.imageView,ImageLoaderUtil.getNormalImgOptions());
                    } else {
                        viewHolder.imageView.setImageBitmap(CardFileUtil.decodeBitmap(adapterlist.get(position - 1)));
                    }
                }
                if (position == 0) {
                    viewHolder.imageView.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.ic_add));
                }
            } else {
                viewHolder.imageView.setImageDrawable(mcontext.getResources().getDrawable(R.drawable.ic_add));
            }
        }

        @Override
        public int getItemCount() {
            // One extra cell for the add button: three paths give four cells, and cell k shows
            // entry k-1; a null list gives only the add cell.
            return adapterlist != null ? (adapterlist.size() + 1) : 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.item_photo_fix_file);
            }
        }

        /**
         * Set by the activity; without it taps on cells do nothing.
         */
        public interface OnItemClickListener {
            void onItemClick(View v, int position);
        }
    }
}
