/*
 * Holds a status flag, a message and a DataBean with one credit_id; it has no toString of its own.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 */

public class My_2_0RecheckIn {

    /**
     * status : true
     * msg : 提交申请成功
     * data : {"credit_id":"94"}
     */

    public boolean status;
    public String msg;
    public DataBean data;

    /**
     * A package-private inner class, so code outside this package cannot read credit_id directly.
     */
    class DataBean {
        /**
         * credit_id : 94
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
