/*
 * Holds the result of a certification attachment upload in seven public fields: status, type,
 * message, attachment id, error count and two URL strings. toString prints every one of them.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 认证附件上传结果
 */
public class CreditAttchBean {
    public boolean status;
    public String type;
    public String msg;
    public String attach_id;
    public int errors;
    public String dateurl;
    public String url;

    @Override
    public String toString() {
        return "CreditAttchBean{" + "status=" + status + ", " + "type=" + type + ", " + "msg=" + msg + ", " + "attach_id=" + attach_id + ", " + "errors=" + errors + ", " + "dateurl=" + dateurl + ", " + "url=" + url + "}";
    }
}
