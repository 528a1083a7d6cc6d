package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 验证码接口
 */

public class My_2_0Mobile_codeIn {

    /**
     * status : true
     * msg : 短信已发送
     */

    public boolean status;
    /**
     * The primitive status above reads false when never set, the same as an explicit false.
     */
    public String msg;

    @Override
    public String toString() {
        return "My_2_0Mobile_codeIn{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
