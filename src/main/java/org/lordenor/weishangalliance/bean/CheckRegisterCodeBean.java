/*
 * Result of a verification-code check: a boolean status and a message string.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 验证码校验结果
 */
public class CheckRegisterCodeBean {
    public boolean status;
    public String msg;

    @Override
    public String toString() {
        return "CheckRegisterCodeBean{" + "status=" + status + ", " + "msg=" + msg + "}";
    }
}
