/*
 * Result of deleting a comment: a boolean status and a message string.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 删除评论结果
 */
public class CommentRemove_comment {
    public boolean status;
    public String msg;

    @Override
    public String toString() {
        return "CommentRemove_comment{" + "status=" + status + ", " + "msg=" + msg + "}";
    }
}
