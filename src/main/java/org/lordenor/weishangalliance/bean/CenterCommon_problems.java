/*
 * Common-problems response: status plus a list of DataBean entries with id and title strings; it
 * has the same shape as CenterHot_issue but is a separate type.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 常见问题
 */
public class CenterCommon_problems {
    public boolean status;
    public List<DataBean> data;

    @Override
    public String toString() {
        return "CenterCommon_problems{" + "status=" + status + ", " + "data=" + data + "}";
    }

    public static class DataBean {
        public String id;
        public String title;

        @Override
        public String toString() {
            return "DataBean{" + "id=" + id + ", " + "title=" + title + "}";
        }
    }
}
