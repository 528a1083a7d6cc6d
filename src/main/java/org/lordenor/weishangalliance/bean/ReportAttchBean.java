/*
 * Holds a report attachment's dateurl and url strings and two ints, errors and attach_id, which
 * read 0 until set; toString quotes only the strings.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean report Attch
 * @功能描述 举报附件
 */
public class ReportAttchBean {
    public String dateurl;
    public int errors;
    public String url;
    public int attach_id;

    @Override
    public String toString() {
        return "ReportAttchBean{" +
                "dateurl='" + dateurl + '\'' +
                ", errors=" + errors +
                ", url='" + url + '\'' +
                ", attach_id=" + attach_id +
                '}';
    }
}
