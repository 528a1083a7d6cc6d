/*
 * Collects the same twenty String fields as My_2_0RecheckOut: a token, an id, applicant and
 * identity-card values, card image paths, scope codes with their titles, and attachments. Every
 * value is text, including id, gender, forever and the dates, so any numeric or date handling
 * needs parsing first.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 */

public class My_2_0ShortcutOut {

    /**
     * id : 199
     * gender : 0
     * card_start : 2013-03-07
     * forever : 0
     * card_end : 2023-12-08
     * card_src : /uploads/certify/4/69143ebc977df3377b31478d2d0f3aff.gif
     * card_src_down : /uploads/certify/4/7e7513893f8b0f3b500d9ae97dec4c01.png
     * hcard_src : /uploads/certify/4/73cb4e034b94936a2fc6153b8dc8fa34.png
     * scope : 15,7,22
     * scope_title : 学信网,信用卡,手机号码
     */

    public String token;
    public String id;
    public String proposer;
    public String gender;
    public String mobile;
    public String mobile_backup;
    public String phone;
    public String email;
    public String address;
    public String issuing;
    public String card_num;
    public String card_start;
    public String forever;
    public String card_end;
    public String card_src;
    public String card_src_down;
    public String hcard_src;
    /**
     * In the sample, scope holds three comma-separated codes and scope_title the matching three
     * titles in the same order; keep the two lists in step.
     */
    public String scope;
    public String scope_title;
    public String credit_attach;

    /**
     * Prints every value unquoted, in declaration order, starting with token.
     */
    @Override
    public String toString() {
        return "My_2_0ShortcutOut{" +
                "token=" + token +
                ", id=" + id +
                ", proposer=" + proposer +
                ", gender=" + gender +
                ", mobile=" + mobile +
                ", mobile_backup=" + mobile_backup +
                ", phone=" + phone +
                ", email=" + email +
                ", address=" + address +
                ", issuing=" + issuing +
                ", card_num=" + card_num +
                ", card_start=" + card_start +
                ", forever=" + forever +
                ", card_end=" + card_end +
                ", card_src=" + card_src +
                ", card_src_down=" + card_src_down +
                ", hcard_src=" + hcard_src +
                ", scope=" + scope +
                ", scope_title=" + scope_title +
                ", credit_attach=" + credit_attach +
                '}';
    }
}
