/*
 * Gathers the values for a report: an account, an int rt, the content text and an attach string.
 * The fields are private and reached only through plain getters and setters, so a value set once
 * stays until the next setter call.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 举报接口参数
 */
public class ReportEvent {

    private String account;
    /**
     * An int, so an event whose rt was never set carries 0.
     */
    private int rt;
    private String content;
    private String attach;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * Quotes the three strings but not rt.
     */
    @Override
    public String toString() {
        return "ReportEvent{" +
                "account='" + account + '\'' +
                ", rt=" + rt +
                ", content='" + content + '\'' +
                ", attach='" + attach + '\'' +
                '}';
    }
}
