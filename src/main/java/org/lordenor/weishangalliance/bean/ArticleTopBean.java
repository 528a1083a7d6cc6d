/*
 * Headline-article response: status plus a list of DataBean items holding id, title and
 * view_times, all strings; toString prints the list through each item's toString.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 头条文章
 */
public class ArticleTopBean {
    public boolean status;
    public List<DataBean> data;

    @Override
    public String toString() {
        return "ArticleTopBean{" + "status=" + status + ", " + "data=" + data + "}";
    }

    public static class DataBean {
        public String id;
        public String title;
        public String view_times;

        @Override
        public String toString() {
            return "DataBean{" + "id=" + id + ", " + "title=" + title + ", " + "view_times=" + view_times + "}";
        }
    }
}
