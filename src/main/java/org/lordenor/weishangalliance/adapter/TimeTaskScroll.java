/*
 * A TimerTask that keeps nudging a ListView, installing a ListAdapter built from the given strings
 * when constructed. Each timer tick posts a message to a Handler, and the Handler scrolls the list
 * by 2 pixels. The Handler binds to the Looper of the thread that constructs this task, so
 * construction must happen on a thread with a Looper for the scroll to run there.
 */
package org.lordenor.weishangalliance.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.List;
import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {
    public int count = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A duration of 0 makes each tick a 2-pixel scroll with no animation.
            listView.smoothScrollBy(2, 0);
        }

    };

    private ListView listView;

    public TimeTaskScroll(Context context, ListView listView, List<String> list) {
        this.listView = listView;
        this.listView.setAdapter(new ListAdapter(context, list, listView));
    }

    @Override
    public void run() {
        // 发送消息，在主线程中滚动列表
        Message message = handler.obtainMessage();
        handler.sendMessage(message);

    }
}
