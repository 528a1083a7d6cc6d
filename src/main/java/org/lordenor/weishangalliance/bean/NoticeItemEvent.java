/*
 * Holds one notice as three strings (id, content and creation time), exposed through both public
 * fields and getters. The time is kept raw and never parsed into a date.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 一条系统消息
 */
public class NoticeItemEvent {
    public String id;
    public String content;
    public String create_time;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    @Override
    public String toString() {
        return "NoticeItemEvent{" + "id=" + id + ", " + "content=" + content + ", " + "create_time=" + create_time + "}";
    }
}
