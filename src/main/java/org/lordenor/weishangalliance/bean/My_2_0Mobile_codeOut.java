/*
 * Carries mobile, token and type strings with the same three fields as My_2_0Check_codeOut; the
 * class comment's sample shows type as 7.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 验证码接口提交数据
 */

public class My_2_0Mobile_codeOut {

    /**
     * type : 7
     */

    public String mobile;
    public String token;
    public String type;

    @Override
    public String toString() {
        return "My_2_0Mobile_codeOut{" +
                "mobile=" + mobile +
                ", token=" + token +
                ", type=" + type +
                '}';
    }
}
