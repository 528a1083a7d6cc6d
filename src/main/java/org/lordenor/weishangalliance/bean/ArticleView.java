/*
 * Article detail response: status plus Data with title, release_time, summary, pic, view_times,
 * content and share, all strings with no accessors other than toString.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 文章详情
 */
public class ArticleView {
    public boolean status;
    public Data data;

    @Override
    public String toString() {
        return "ArticleView{" + "status=" + status + ", " + "data=" + data + "}";
    }

    public static class Data {
        public String title;
        public String release_time;
        public String summary;
        public String pic;
        public String view_times;
        /**
         * content and share are kept as raw strings, and toString includes the whole content, so
         * logging it can produce long output.
         */
        public String content;
        public String share;

        @Override
        public String toString() {
            return "Data{" + "title=" + title + ", " + "release_time=" + release_time + ", " + "summary=" + summary + ", " + "pic=" + pic + ", " + "view_times=" + view_times + ", " + "content=" + content + ", " + "share=" + share + "}";
        }
    }
}
