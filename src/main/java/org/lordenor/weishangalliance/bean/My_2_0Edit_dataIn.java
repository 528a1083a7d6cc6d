/*
 * Holds a status flag, a message and a DataBean that carries one credit_id.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 数据集合
 */

public class My_2_0Edit_dataIn {

    /**
     * status : true
     * msg : 提交修改成功，等待复审
     * data : {"credit_id":"232"}
     */

    public boolean status;
    public String msg;
    public DataBean data;

    @Override
    public String toString() {
        return "My_2_0Edit_dataIn{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * The DataBean class and its field are package-private, so code outside this package can
     * neither name the type nor read credit_id; there its value only shows up through toString.
     */
    class DataBean {
        /**
         * credit_id : 232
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
