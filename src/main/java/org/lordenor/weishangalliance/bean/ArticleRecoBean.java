/*
 * Recommended-article response: status plus a list of DataBean items, each with id, title, pic and
 * view_times as strings.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 推荐文章
 */
public class ArticleRecoBean {
    public boolean status;
    public List<DataBean> data;

    @Override
    public String toString() {
        return "ArticleRecoBean{" + "status=" + status + ", " + "data=" + data + "}";
    }

    /**
     * Carousel pages use pic for the image, title as the content description, and id as the extra
     * when opening the article.
     */
    public static class DataBean {
        public String id;
        public String title;
        public String pic;
        public String view_times;

        @Override
        public String toString() {
            return "DataBean{" + "id=" + id + ", " + "title=" + title + ", " + "pic=" + pic + ", " + "view_times=" + view_times + "}";
        }
    }
}
