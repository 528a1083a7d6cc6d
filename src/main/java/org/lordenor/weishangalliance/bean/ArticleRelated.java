/*
 * Related-articles response: a status flag and a list of DataBean entries that carry only id and
 * title as strings, with toString printing both levels.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 相关文章
 */
public class ArticleRelated {
    public boolean status;
    public List<DataBean> data;

    @Override
    public String toString() {
        return "ArticleRelated{" + "status=" + status + ", " + "data=" + data + "}";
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
