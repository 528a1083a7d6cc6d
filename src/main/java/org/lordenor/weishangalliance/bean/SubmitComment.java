/*
 * Holds a submission response of a status flag, a message and a Data record for one comment.
 * toString on the outer object nests Data's toString, so printing it shows every comment field.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 提交认证返回值
 */
public class SubmitComment {
    public boolean status;
    public String msg;
    public Data data;

    @Override
    public String toString() {
        return "SubmitComment{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * An inner class, so each instance belongs to an enclosing SubmitComment. It holds eleven
     * String fields, including the comment text, author name, level, post time, avatar and several
     * ids, so even the numeric-looking values need parsing.
     */
    public class Data {
        public String id;
        public String comment;
        public String user_name;
        public String level;
        public String post_time;

        public String avatar;
        public String user_id;
        public String crid;
        public String cid;
        public String rep_id;
        public String rep_name;

        /**
         * Quotes every value, so null prints as 'null'.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "id='" + id + '\'' +
                    ", comment='" + comment + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", level='" + level + '\'' +
                    ", post_time='" + post_time + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", crid='" + crid + '\'' +
                    ", cid='" + cid + '\'' +
                    ", rep_id='" + rep_id + '\'' +
                    ", rep_name='" + rep_name + '\'' +
                    '}';
        }
    }
}
