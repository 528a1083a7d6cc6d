/*
 * Collects the same twenty String fields as My_2_0Edit_dataOut: a token, a record id, applicant
 * and identity-card values, three image paths, scope data and attachments. No field is checked or
 * converted here, so id, gender, forever and the dates all travel as text in whatever form the
 * caller sets.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 重新申请
 */

public class My_2_0RecheckOut {

    /**
     * id : 201
     * gender : 0
     * card_start : 2013-03-07
     * forever : 0
     * card_end : 2023-12-08
     * card_src : /uploads/certify/4/af0cc7f7a650c746197652fd901529f6.png
     * card_src_down : /uploads/certify/4/98854d050982bc9338dbfe2850276ba6.png
     * hcard_src : /uploads/certify/4/217c8014b3e4a3b6d7c8ad62f342aab6.png
     * scope : 15,13,20,22
     * scope_title : 学信网,微商产品,身份证信息,手机号码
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
    /**
     * The sample pairs card_start with card_end as dash-separated year-month-day strings; nothing
     * here checks that the end date comes after the start.
     */
    public String card_start;
    public String forever;
    public String card_end;
    public String card_src;
    public String card_src_down;
    public String hcard_src;
    /**
     * A comma-separated list that parallels scope_title. In the sample, the four codes in scope
     * line up, in order, with the four titles in scope_title, so adding or removing an entry in
     * one needs the same change in the other.
     */
    public String scope;
    public String scope_title;
    public String credit_attach;

    /**
     * Unlike My_2_0Edit_dataOut, this toString puts each value in single quotes, so an unset field
     * shows as 'null' and an empty one as two quotes.
     */
    @Override
    public String toString() {
        return "My_2_0RecheckOut{" +
                "token='" + token + '\'' +
                ", id='" + id + '\'' +
                ", proposer='" + proposer + '\'' +
                ", gender='" + gender + '\'' +
                ", mobile='" + mobile + '\'' +
                ", mobile_backup='" + mobile_backup + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", address='" + address + '\'' +
                ", issuing='" + issuing + '\'' +
                ", card_num='" + card_num + '\'' +
                ", card_start='" + card_start + '\'' +
                ", forever='" + forever + '\'' +
                ", card_end='" + card_end + '\'' +
                ", card_src='" + card_src + '\'' +
                ", card_src_down='" + card_src_down + '\'' +
                ", hcard_src='" + hcard_src + '\'' +
                ", scope='" + scope + '\'' +
                ", scope_title='" + scope_title + '\'' +
                ", credit_attach='" + credit_attach + '\'' +
                '}';
    }
}
