/*
 * Paged article list response: status plus Data, which holds the page's DataSubBean items and the
 * paging values page, pagenum and total_conut. All paging values and item fields are strings, so
 * any arithmetic on them needs parsing first.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 资讯列表（分页）
 */
public class ArticleLists {
    public boolean status;
    public Data data;

    @Override
    public String toString() {
        return "ArticleLists{" + "status=" + status + ", " + "data=" + data + "}";
    }

    public static class Data {
        /**
         * When unset it stays null, and toString then prints null for it.
         */
        public List<DataSubBean> list;
        public String page;
        public String pagenum;
        public String total_conut;

        public String getPage() {
            return page;
        }

        public String getPagenum() {
            return pagenum;
        }

        public String getTotal_conut() {
            return total_conut;
        }

        @Override
        public String toString() {
            return "Data{" + "list=" + list + ", " + "page=" + page + ", " + "pagenum=" + pagenum + ", " + "total_conut=" + total_conut + "}";
        }
    }

    public static class DataSubBean {
        public String id;
        public String pic;
        public String title;
        public String summary;
        public String view_times;
        /**
         * Kept as a string; XQUtils.formatDate accepts either Unix seconds or yyyy-MM-dd HH:mm:ss
         * text and reformats it to another pattern.
         */
        public String release_time;

        @Override
        public String toString() {
            return "DataSubBean{" + "id=" + id + ", " + "pic=" + pic + ", " + "title=" + title + ", " + "summary=" + summary + ", " + "view_times=" + view_times + ", " + "release_time=" + release_time + "}";
        }
    }
}
