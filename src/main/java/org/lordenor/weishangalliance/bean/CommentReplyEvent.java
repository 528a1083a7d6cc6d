/*
 * One reply under a comment: nine string fields, each public and wrapped by a plain getter and
 * setter, with toString listing them in declaration order. It is Serializable, so a
 * CommentContentEvent holding a list of these serializes together with its replies.
 */
package org.lordenor.weishangalliance.bean;

import java.io.Serializable;

/**
 * 评论的一条回复
 */
public class CommentReplyEvent implements Serializable {
    public String id;
    /**
     * pid is separate from id, and nothing here checks that it names an existing comment or reply.
     */
    public String pid;
    public String credit_id;
    public String user_id;
    public String user_name;
    public String avatar;
    public String content;
    public String post_time;
    /**
     * rep_name is a string separate from user_name, so setting one never updates the other.
     */
    public String rep_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCredit_id() {
        return credit_id;
    }

    public void setCredit_id(String credit_id) {
        this.credit_id = credit_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Kept as given; XQUtils.formatDate turns a seconds value or yyyy-MM-dd HH:mm:ss text into
     * another pattern.
     */
    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getRep_name() {
        return rep_name;
    }

    public void setRep_name(String rep_name) {
        this.rep_name = rep_name;
    }

    @Override
    public String toString() {
        return "CommentReplyEvent{" + "id=" + id + ", " + "pid=" + pid + ", " + "credit_id=" + credit_id + ", " + "user_id=" + user_id + ", " + "user_name=" + user_name + ", " + "avatar=" + avatar + ", " + "content=" + content + ", " + "post_time=" + post_time + ", " + "rep_name=" + rep_name + "}";
    }
}
