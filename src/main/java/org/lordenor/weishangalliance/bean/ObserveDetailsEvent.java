/*
 * Carries a details response: a Boolean status, a message and a Data payload that groups Scope
 * entries, Attach records, one Applicant and one Credit. Every nested type is a static class, so
 * it can be created without an enclosing event. The outer class and every nested type except Scope
 * expose a public additionalProperties map that starts empty. No type here overrides toString, so
 * printing one gives Object's class-name-and-hash form, not its fields.
 */
package org.lordenor.weishangalliance.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类型 bean
 * @功能描述 查看详情
 */
public class ObserveDetailsEvent {

    public Boolean status;
    public String msg;
    public Data data;
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public static class Applicant {

        /**
         * Named creditId, while CreditEditEvent.Applicant uses credit_id; likewise, Attach here
         * has pathImg where CreditEditEvent.Attach has path_img, so code that copies between the
         * two must map these names.
         */
        public String creditId;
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
        public String mobile_backup;
        public String gender;
        public String issuing;
        public String card_validity_start;
        public String card_validity_end;
        public String card_src_down;

        public String provinceValue;
        public String cityValue;
        public Map<String, Object> additionalProperties = new HashMap<>();

    }

    public static class Attach {

        public String id;
        public String path;
        public String pathImg;
        public Map<String, Object> additionalProperties = new HashMap<>();

    }

    /**
     * Holds the credit record's counters, timestamps, ids and status flags, all as Strings, so
     * comparing or adding them needs parsing first.
     */
    public static class Credit {

        public String id;
        public String badComment;
        public String account_type;
        public String account;
        public String goodComment;
        public String appStatus;
        public String greatComment;
        public String startTime;
        public String province;
        public String credit_src;
        public String city;
        public String updateTime;
        public String orgStatus;
        public String commentNum;
        public String createTime;
        public String fileNumber;
        public String isFast;
        public String authFailure;
        public String creditType;
        public String adminId;
        public String userId;
        public String disabled;
        public String verifySrc;
        public String productsType;
        public String verifyStatus;
        public String verifyTime;
        public String endTime;
        public String commentSupportNum;
        public Map<String, Object> additionalProperties = new HashMap<>();

    }

    public static class Data {

        /**
         * Both lists start empty, so they can be looped over without a null check unless null is
         * assigned later.
         */
        public List<Scope> scope = new ArrayList<>();
        public List<Attach> attach = new ArrayList<>();
        public Applicant applicant;
        public Credit credit;
        public Map<String, Object> additionalProperties = new HashMap<>();

    }

    /**
     * This holds the same type and title pair as MyScopeBean but is a separate class, so the two
     * are not interchangeable.
     */
    public static class Scope {

        public String type;
        public String title;
        private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    }
}
