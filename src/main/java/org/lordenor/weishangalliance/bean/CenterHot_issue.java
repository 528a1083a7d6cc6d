/*
 * Hot-issues response: status plus a list of DataBean entries with id and title strings;
 * CenterCommon_problems has the same shape as a separate type.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 热门问题
 */
public class CenterHot_issue {
    public boolean status;
    public List<DataBean> data;

    @Override
    public String toString() {
        return "CenterHot_issue{" + "status=" + status + ", " + "data=" + data + "}";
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
