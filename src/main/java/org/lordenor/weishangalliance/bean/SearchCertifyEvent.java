/*
 * Holds one certification search result: account details, timestamps, counts and ids as Strings, a
 * boxed Integer percent, and an organizers record with proposer and mobile. The counts are text,
 * so arithmetic needs parsing first.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 搜索认证
 */
public class SearchCertifyEvent {

    public String account;
    public String create_time;
    public String update_time;
    public String file_number;
    public String comment_num;
    public String good_comment;
    public String great_comment;
    public String bad_comment;
    public String credit_type;
    public String credit_id;
    /**
     * A boxed Integer stays null when unset, and unboxing it then throws; toString wraps it in
     * quotes like the strings.
     */
    public Integer percent;
    public String scope;
    public String credit_src;
    /**
     * The field and the inner class share the name organizers: as a type it means the class, as a
     * value it means this field. Being non-static, the class needs an enclosing event to create
     * one.
     */
    public organizers organizers;
    /** The server's message when the number is not certified. */
    public String msg;

    @Override
    public String toString() {
        return "SearchCertifyEvent{" +
                "account='" + account + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", file_number='" + file_number + '\'' +
                ", comment_num='" + comment_num + '\'' +
                ", good_comment='" + good_comment + '\'' +
                ", credit_type='" + credit_type + '\'' +
                ", credit_id='" + credit_id + '\'' +
                ", percent='" + percent + '\'' +
                ", scope='" + scope + '\'' +
                ", credit_src='" + credit_src + '\'' +
                ", organizers=" + organizers +
                '}';
    }

    public class organizers {
        public String proposer;
        public String mobile;

        @Override
        public String toString() {
            return "subBean{" +
                    "proposer='" + proposer + '\'' +
                    ", mobile='" + mobile + '\'' +
                    '}';
        }
    }
}
