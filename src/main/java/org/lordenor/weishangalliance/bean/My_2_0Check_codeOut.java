/*
 * Carries three strings, mobile, token and type, each null until set; toString prints them
 * unquoted, so an unset value appears as null.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 验证码验证发送
 */

public class My_2_0Check_codeOut {

    /**
     * type : 1
     */

    public String mobile;
    public String token;
    public String type;

    @Override
    public String toString() {
        return "My_2_0Check_codeOut{" +
                "mobile=" + mobile +
                ", token=" + token +
                ", type=" + type +
                '}';
    }
}
