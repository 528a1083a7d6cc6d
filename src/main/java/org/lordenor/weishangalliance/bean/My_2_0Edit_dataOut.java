/*
 * Collects a token, a record id, and the applicant, identity-card, image-path, scope and
 * attachment values, all twenty of them as Strings. Nothing here checks or converts them, so date
 * formats and list separators are the caller's job; id, gender and forever also travel as text.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 修改数据收据
 */

public class My_2_0Edit_dataOut {

    /**
     * id : 232
     * gender : 0
     * mobile_backup :
     * card_start : 2018-01-01
     * forever : 0
     * card_end : 2018-01-12
     * card_src : /uploads/certify/8/5f0a5d87d0208bbd132a6af8168d0084.jpg
     * card_src_down : /uploads/certify/8/c033e8591915371f07b1707a37d51723.jpg
     * hcard_src : /uploads/certify/8/726b18153ed7f545849119391525c7f7.png
     * scope : 7,13
     * scope_title : 信用卡,微商产品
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
     * Dates are held as text in the year-month-day form with dashes, as in the class comment's
     * sample; nothing here parses them.
     */
    public String card_start;
    public String forever;
    public String card_end;
    /**
     * The image fields hold relative paths, as in the sample, not full addresses.
     */
    public String card_src;
    public String card_src_down;
    public String hcard_src;
    /**
     * scope and scope_title are parallel comma-separated strings. In the sample, the two codes in
     * scope match the two titles in scope_title in the same order, so edit the two together.
     */
    public String scope;
    public String scope_title;
    public String credit_attach;

    /**
     * Values are printed without quotes, so in the log an unset field cannot be told apart from
     * the text null.
     */
    @Override
    public String toString() {
        return "My_2_0Edit_dataOut{" +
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
