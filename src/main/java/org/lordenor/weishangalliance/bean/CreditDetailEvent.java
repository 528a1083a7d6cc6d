/*
 * Carries a status flag and a message, and toString prints both.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 认证详情请求失败
 */
public class CreditDetailEvent {
    public boolean status;
    public String msg;

    @Override
    public String toString() {
        return "CreditDetailEvent{" + "status=" + status + ", " + "msg=" + msg + "}";
    }
}
