package org.lordenor.weishangalliance.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.ui.ApplyFourActivity;
import org.lordenor.weishangalliance.ui.PhotoGridViewActivity;

public class AddContentAdapter extends RecyclerView.Adapter<AddContentAdapter.ViewHolder> {
    /**
     * Static so the static ViewHolder's click listener can reach it to start the picker; each new
     * adapter overwrites it.
     */
    private static Context context = null;
    private LayoutInflater mInflater;
    private List<String> imageUrls;

    /**
     * RGB_565 stores two bytes per pixel, half of ARGB_8888, which keeps these thumbnails cheaper
     * in memory.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public AddContentAdapter(Context context, List<String> imageUrls) {
        mInflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;
        AddContentAdapter.context = context;
    }


    /**
     * With two URLs this returns 3, and position 2 becomes the add tile.
     */
    @Override
    public int getItemCount() {
        // 多返回一个数据项，用于放置添加图标
        return imageUrls.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.item_apply_four_recyclerview, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.item_apply_four_iv_contentImage);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, int i) {
        // 如果是最后一项，则显示添加图标
        if (i == imageUrls.size()) {
            // The tag is what marks the add tile for the click listener; views are recycled, so
            // the else branch must reset it to null or a reused add-tile view would keep opening
            // the picker.
            viewholder.itemView.setTag(true);
            viewholder.mImg.setImageResource(R.drawable.ic_add);
        } else {
            viewholder.itemView.setTag(null);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrls.get(i), viewholder.mImg, options);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the add tile carries a non-null tag; taps on image tiles just log.
                    if (v.getTag() != null) {
                        L.e("你点击了最后一个添加");
                        // Emptying the shared paths before launching means onActivityResult in
                        // ApplyFourActivity sees only the photos picked this time, not ones
                        // already appended.
                        PhotoGridViewActivity.setPhotoPaths(new ArrayList<String>());
                        PhotoGridViewActivity.jumpToPhotoGridViewActivityForResult(AddContentAdapter.context, ApplyFourActivity.addContentRCODE, 0,9);
                    }
                    L.e("recyclerView Item 点击了");
                }
            });
        }
    }
}
