/*
 * Lists the replies of a single comment, one row per entry in its reply list. Each row is built as
 * HTML: the reply author's name in blue, then "回复：" and the comment author's name in grey, then
 * the reply text, all parsed by Html.fromHtml into styled text. The count and items are read live
 * from the comment's reply list, so changes to that list appear on the next redraw.
 */
package org.lordenor.weishangalliance.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import core.chat.utils.L;
import core.chat.utils.XQUtils;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.CommentContentEvent;

public class ReplyItemAdapter extends BaseAdapter {

    private boolean flag = true;
    private Context context;
    private CommentContentEvent commentContentEvent;


    public ReplyItemAdapter(Context context, CommentContentEvent commentContentEvent) {
        this.context = context;
        this.commentContentEvent = commentContentEvent;
    }

    @Override
    public int getCount() {
        // Expects getReply() to be non-null; an empty list shows no rows.
        return commentContentEvent.getReply().size();
    }

    @Override
    public Object getItem(int position) {
        return commentContentEvent.getReply().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the list supplies default layout parameters for the
            // row.
            convertView = LayoutInflater.from(context).inflate(R.layout.reply_listview_item, null);
        }
        TextView txt = (TextView) XQUtils.ViewHolder.get(convertView, R.id.reply_content);
        L.e("commentContentEvent.getReply()", commentContentEvent.getReply().toString());
        String name = commentContentEvent.getReply().get(position).getUser_name();
        String contentName = commentContentEvent.getUser_name();
        // Example: a reply by "abc" to a comment by "xyz" reading "ok" shows "abc" in blue,
        // "回复：xyz" in grey, then "ok" uncoloured. The names and content are inserted into the HTML
        // as they are, so any markup in them is parsed too.
        Spanned str = Html.fromHtml("<font color='#008eff'>" + name + "</font>" + "<font color='#949494'>回复：" + contentName + "</font>" + commentContentEvent.getReply().get(position).getContent());
        txt.setText(str);


        return convertView;
    }
}
