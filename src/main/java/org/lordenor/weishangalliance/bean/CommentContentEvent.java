/*
 * One comment with its replies: string fields for ids, author, text, post time, level and support
 * count and status, plus a list of replies. It is Serializable, and its reply elements are
 * Serializable as well, so a comment and its replies serialize together.
 */
package org.lordenor.weishangalliance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一条评论及其回复
 */
public class CommentContentEvent implements Serializable {
    public String id;
    public String credit_id;
    public String user_id;
    public String user_name;
    public String avatar;
    public String content;
    public String post_time;
    public String comment_level;
    /**
     * support_num and support_status are the only fields with setters; every other field changes
     * only through direct assignment to the public field.
     */
    public String support_num;
    public String support_status;
    /**
     * Stays null when unset, and getReply returns this same list, not a copy.
     */
    public List<CommentReplyEvent> reply;

    public String getId() {
        return id;
    }

    public String getCredit_id() {
        return credit_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getPost_time() {
        return post_time;
    }

    public String getComment_level() {
        return comment_level;
    }

    public String getSupport_num() {
        return support_num;
    }

    /**
     * Takes the count as a string, so adding one means parsing, incrementing and formatting back,
     * e.g. "4" becomes "5".
     */
    public void setSupport_num(String support_num) {
        this.support_num = support_num;
    }

    public String getSupport_status() {
        return support_status;
    }

    public void setSupport_status(String support_status) {
        this.support_status = support_status;
    }

    public List<CommentReplyEvent> getReply() {
        return reply;
    }

    @Override
    public String toString() {
        return "CommentContentEvent{" + "id=" + id + ", " + "credit_id=" + credit_id + ", " + "user_id=" + user_id + ", " + "user_name=" + user_name + ", " + "avatar=" + avatar + ", " + "content=" + content + ", " + "post_time=" + post_time + ", " + "comment_level=" + comment_level + ", " + "support_num=" + support_num + ", " + "support_status=" + support_status + ", " + "reply=" + reply + "}";
    }
}
