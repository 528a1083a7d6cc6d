/*
 * Flat copy of a recommended article with four string fields, each public and also behind a plain
 * getter and setter, plus a toString in declaration order.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 本地缓存的推荐文章（表 article_reco）
 */
public class ArticleRecoBeanData {
    /**
     * Apart from new_id, the field names match ArticleRecoBean.DataBean, so copying between the
     * two goes field by field.
     */
    public String new_id;
    public String title;
    public String pic;
    public String view_times;

    public String getNew_id() {
        return new_id;
    }

    public void setNew_id(String new_id) {
        this.new_id = new_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getView_times() {
        return view_times;
    }

    public void setView_times(String view_times) {
        this.view_times = view_times;
    }

    @Override
    public String toString() {
        return "ArticleRecoBeanData{" + "new_id=" + new_id + ", " + "title=" + title + ", " + "pic=" + pic + ", " + "view_times=" + view_times + "}";
    }
}
