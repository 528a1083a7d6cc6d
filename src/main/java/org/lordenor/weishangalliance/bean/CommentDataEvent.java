/*
 * Comment page response: status and msg, plus a Data block with the page's comments, paging
 * strings and a Credit summary of counts. It also has an int position. msg has a setter, so an
 * existing event's message can be replaced.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 评论列表（分页，含各级评论数）
 */
public class CommentDataEvent {
    public boolean status;
    public String msg;
    public Data data;
    /**
     * position has no accessor and is left out of toString; it is read and written only through
     * the public field.
     */
    public int position;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CommentDataEvent{" + "status=" + status + ", " + "msg=" + msg + ", " + "data=" + data + "}";
    }

    public static class Data {
        public List<CommentContentEvent> comment;
        public String page;
        public String pagenum;
        /**
         * All three paging values are strings, so they must be parsed before comparing, since as
         * text "10" sorts before "2".
         */
        public String total_conut;
        public Credit credit;

        public List<CommentContentEvent> getComment() {
            return comment;
        }

        public String getPage() {
            return page;
        }

        public String getPagenum() {
            return pagenum;
        }

        public String getTotal_conut() {
            return total_conut;
        }

        public Credit getCredit() {
            return credit;
        }

        @Override
        public String toString() {
            return "Data{" + "comment=" + comment + ", " + "page=" + page + ", " + "pagenum=" + pagenum + ", " + "total_conut=" + total_conut + ", " + "credit=" + credit + "}";
        }
    }

    public static class Credit {
        /**
         * All counts are strings, and nothing here checks that the three level counts add up to
         * comment_num.
         */
        public String comment_num;
        public String good_comment;
        public String great_comment;
        public String bad_comment;

        public String getComment_num() {
            return comment_num;
        }

        public String getGood_comment() {
            return good_comment;
        }

        public String getGreat_comment() {
            return great_comment;
        }

        public String getBad_comment() {
            return bad_comment;
        }

        @Override
        public String toString() {
            return "Credit{" + "comment_num=" + comment_num + ", " + "good_comment=" + good_comment + ", " + "great_comment=" + great_comment + ", " + "bad_comment=" + bad_comment + "}";
        }
    }
}
