/*
 * Carries a response made of a status flag, a message, an int counter and a Data payload. Data
 * groups MyScopeBean entries, Attach records, one Applicant and one Credit. The types hold only
 * public fields and toString methods, and each toString appends the toString of every object it
 * holds, so printing the event prints the whole tree. The nested types are inner classes, not
 * static ones, so each instance belongs to an enclosing CreditEditEvent.
 */
package org.lordenor.weishangalliance.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @类型 bean
 * @功能描述 修改数据抓取
 */
public class CreditEditEvent {

    /**
     * A boxed Boolean stays null when unset, and unboxing it, as in if (status), then throws a
     * NullPointerException, so check for null or compare with Boolean.TRUE.
     */
    public Boolean status;
    public String msg;
    public Data data;
    public int myrequest;

    /**
     * As an inner class it can only be created from an existing event, as in event.new
     * Applicant(), and each instance keeps a hidden reference to that event.
     */
    public class Applicant {

        public String credit_id;
        public String proposer;
        public String mobile;
        public String phone;
        public String card_num;
        public String card_src;
        public String hold_card_src;
        public String email;
        public String address;
        public String province;
        public String city;
        public String contact_backup;
        public String mobile_backup;
        public String gender;
        public String issuing;
        public String card_validity_start;
        public String card_validity_end;
        public String card_src_down;

        public String provinceValue;
        public String cityValue;
        public String card_src_img;
        public String hold_card_src_img;
        public String card_src_down_img;

        /**
         * Quotes every value, so null prints as 'null'. The card validity and card_src_down
         * entries are labelled cardValidityStart, cardValidityEnd and cardSrcDown rather than by
         * their field names, so search logs for those labels.
         */
        @Override
        public String toString() {
            return "Applicant{" +
                    "credit_id='" + credit_id + '\'' +
                    ", proposer='" + proposer + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", phone='" + phone + '\'' +
                    ", card_num='" + card_num + '\'' +
                    ", card_src='" + card_src + '\'' +
                    ", hold_card_src='" + hold_card_src + '\'' +
                    ", email='" + email + '\'' +
                    ", address='" + address + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", contact_backup='" + contact_backup + '\'' +
                    ", mobile_backup='" + mobile_backup + '\'' +
                    ", gender='" + gender + '\'' +
                    ", issuing='" + issuing + '\'' +
                    ", cardValidityStart='" + card_validity_start + '\'' +
                    ", cardValidityEnd='" + card_validity_end + '\'' +
                    ", cardSrcDown='" + card_src_down + '\'' +
                    ", provinceValue='" + provinceValue + '\'' +
                    ", cityValue='" + cityValue + '\'' +
                    ", card_src_img='" + card_src_img + '\'' +
                    ", hold_card_src_img='" + hold_card_src_img + '\'' +
                    ", card_src_down_img='" + card_src_down_img + '\'' +
                    '}';
        }
    }

    public class Attach {
        public String id;
        public String path;
        public String path_img;

        @Override
        public String toString() {
            return "Attach{" +
                    "id='" + id + '\'' +
                    ", path='" + path + '\'' +
                    ", pathImg='" + path_img + '\'' +
                    '}';
        }
    }

    public class Credit {

        public String id;
        public String credit_type;
        public String account_type;
        public String account;
        public String credit_src;

        @Override
        public String toString() {
            return "Credit{" +
                    "id='" + id + '\'' +
                    ", credit_type='" + credit_type + '\'' +
                    ", account_type='" + account_type + '\'' +
                    ", account='" + account + '\'' +
                    ", credit_src='" + credit_src + '\'' +
                    '}';
        }
    }

    public class Data {
        /**
         * Both lists start empty, so a Data created here can be looped over without a null check
         * unless null is assigned later. toString prints each element through that element's own
         * toString.
         */
        public List<MyScopeBean> scope = new ArrayList<>();

        public List<Attach> attach = new ArrayList<>();
        public Applicant applicant;
        public Credit credit;

        @Override
        public String toString() {
            return "Data{" +
                    "scope=" + scope +
                    ", attach=" + attach +
                    ", applicant=" + applicant +
                    ", credit=" + credit +
                    '}';
        }
    }

    /**
     * The output nests data, which in turn nests applicant, credit and every list element.
     */
    @Override
    public String toString() {
        return "CreditEditEvent{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", myrequest=" + myrequest +
                '}';
    }
}
