/*
 * Shows system notices in a list, one row for each NoticeItemEvent, with its text and creation
 * time. Each row's content is parsed from HTML and reduced to plain text. Messages that begin with
 * the account-certification prefix get part of their text coloured blue. Rows reuse their views
 * through the inner Holder stored as the view's tag.
 */
package org.lordenor.weishangalliance.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import core.chat.utils.XQUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.NoticeItemEvent;

public class SystemMessageAdapter extends BaseAdapter {
    List<NoticeItemEvent> noticeItemList;
    Context context;
    private final String TAG = "SystemMessageAdapter";

    public SystemMessageAdapter(Context context, List<NoticeItemEvent> data) {
        this.context = context;
        this.noticeItemList = data;
    }

    /**
     * Swaps the list reference instead of copying it, then refreshes; the list must be non-null,
     * because getCount calls size() on it directly.
     */
    public void setNoticeItemList(List<NoticeItemEvent> noticeItemList) {
        this.noticeItemList = noticeItemList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return noticeItemList.size();
    }

    @Override
    public NoticeItemEvent getItem(int position) {
        return noticeItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // The first bind inflates the row and stores its two text views in a Holder tag; recycled
        // rows take them back from the tag and skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_system_message, null);
            holder = new Holder();
            holder.content = (TextView) convertView.findViewById(R.id.item_system_message_tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.item_system_message_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Spanned str = Html.fromHtml(getItem(position).getContent());
        // toString discards the styling that fromHtml produced, so the row shows plain text unless
        // the span below is applied.
        String content = str.toString();
        if (content.startsWith("诚信微商联盟 - 您申请的认证账号")) {
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            // Example: a 40-character message colours indices 18 up to, but not including, 28. The
            // span starts at index 18 and stops 12 characters before the end.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_text)), 18, content.length() - 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


            holder.content.setText(style);
        } else {
            holder.content.setText(content);
        }


        // The creation time is formatted to minute precision, for example year-month-day
        // hour:minute.
        String time = XQUtils.formatDate(getItem(position).getCreate_time(), "yyyy-MM-dd HH:mm");

        holder.time.setText(time);

        return convertView;
    }

    SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");

    /**
     * Inside this class, this inner Holder shadows the package-level Holder, so the casts and
     * fields above refer to this one.
     */
    public class Holder {
        TextView content;
        TextView time;
    }
}
