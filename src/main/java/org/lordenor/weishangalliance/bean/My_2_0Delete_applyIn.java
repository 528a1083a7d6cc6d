package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 删除申请数据集合
 */

public class My_2_0Delete_applyIn {

    /**
     * status : true
     * msg : 删除申请成功
     */

    public boolean status;
    /**
     * The primitive status above reads false when never set, the same as an explicit false.
     */
    public String msg;

    @Override
    public String toString() {
        return "My_2_0Delete_applyIn{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
