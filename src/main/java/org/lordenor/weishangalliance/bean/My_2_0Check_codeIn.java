package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 验证码验证收据
 */

public class My_2_0Check_codeIn {

    /**
     * status : true
     * msg : 验证成功
     */

    public boolean status;
    /**
     * The primitive status above reads false when never set, the same as an explicit false from
     * the server.
     */
    public String msg;

    @Override
    public String toString() {
        return "My_2_0Check_codeIn{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                '}';
    }
}
