/*
 * Holds one certification record in five public string fields, and toString prints all five in
 * declaration order.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 认证信息
 */
public class CreditBean {
    public String id;
    public String credit_type;
    public String account_type;
    public String account;
    public String credit_src;

    @Override
    public String toString() {
        return "CreditBean{" + "id=" + id + ", " + "credit_type=" + credit_type + ", " + "account_type=" + account_type + ", " + "account=" + account + ", " + "credit_src=" + credit_src + "}";
    }
}
