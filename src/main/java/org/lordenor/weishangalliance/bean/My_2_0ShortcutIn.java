/*
 * Holds a status flag, a message and a DataBean whose credit_id carries the id returned for the
 * submission, as in the class comment's sample.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 快速申请
 */

public class My_2_0ShortcutIn {

    /**
     * status : true
     * msg : 提交申请成功
     * data : {"credit_id":"202"}
     */

    public boolean status;
    public String msg;
    public DataBean data;

    @Override
    public String toString() {
        return "My_2_0ShortcutIn{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }


    /**
     * The DataBean class and its field are package-private, so code outside this package cannot
     * read credit_id; outer toString shows it through DataBean.toString.
     */
    class DataBean {
        /**
         * credit_id : 202
         */

        String credit_id;

        @Override
        public String toString() {
            return "DataBean{" +
                    "credit_id='" + credit_id + '\'' +
                    '}';
        }
    }
}
