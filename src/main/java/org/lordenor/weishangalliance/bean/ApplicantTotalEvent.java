/*
 * Response wrapper for the application list: a status flag plus a Data holding a count and the
 * list of ApplicantSheetEvent rows.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 认证申请列表
 */
public class ApplicantTotalEvent {
    public boolean status;
    public Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApplicantTotalEvent{" + "status=" + status + ", " + "data=" + data + "}";
    }

    public static class Data {
        /**
         * count is a field separate from credit, and nothing here ties it to credit.size().
         */
        public int count;
        public List<ApplicantSheetEvent> credit;

        public int getCount() {
            return count;
        }

        public List<ApplicantSheetEvent> getCredit() {
            return credit;
        }

        @Override
        public String toString() {
            return "Data{" + "count=" + count + ", " + "credit=" + credit + "}";
        }
    }
}
