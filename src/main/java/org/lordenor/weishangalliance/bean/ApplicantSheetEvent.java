/*
 * Read-only row of an application list: six public string fields, each with a getter and no
 * setter, plus a toString that lists them in declaration order.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 认证申请列表的一行
 */
public class ApplicantSheetEvent {
    /**
     * Every field, id included, is kept as a String, so numeric comparisons need parsing by the
     * caller.
     */
    public String id;
    public String status_type;
    public String account;
    public String credit_type;
    public String prompt;
    public String integrality;

    public String getId() {
        return id;
    }

    public String getStatus_type() {
        return status_type;
    }

    public String getAccount() {
        return account;
    }

    public String getCredit_type() {
        return credit_type;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getIntegrality() {
        return integrality;
    }

    @Override
    public String toString() {
        return "ApplicantSheetEvent{" + "id=" + id + ", " + "status_type=" + status_type + ", " + "account=" + account + ", " + "credit_type=" + credit_type + ", " + "prompt=" + prompt + ", " + "integrality=" + integrality + "}";
    }
}
