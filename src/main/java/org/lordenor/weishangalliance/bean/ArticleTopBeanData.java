/*
 * Flat holder for a headline article with three string fields that are public and also wrapped by
 * getters and setters that do no checking; toString lists them in order.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 本地缓存的头条文章
 */
public class ArticleTopBeanData {
    /**
     * top_id stands where ArticleTopBean.DataBean has id, while title and view_times match that
     * class by name.
     */
    public String top_id;
    public String title;
    public String view_times;

    public String getTop_id() {
        return top_id;
    }

    public void setTop_id(String top_id) {
        this.top_id = top_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getView_times() {
        return view_times;
    }

    public void setView_times(String view_times) {
        this.view_times = view_times;
    }

    @Override
    public String toString() {
        return "ArticleTopBeanData{" + "top_id=" + top_id + ", " + "title=" + title + ", " + "view_times=" + view_times + "}";
    }
}
