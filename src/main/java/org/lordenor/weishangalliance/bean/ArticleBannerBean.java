/*
 * Banner response: a status flag plus a list of ArticleRecoBean.DataBean, the item type the
 * carousel adapter pages over.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 轮播文章
 */
public class ArticleBannerBean {
    public boolean status;
    public List<ArticleRecoBean.DataBean> data;

    @Override
    public String toString() {
        return "ArticleBannerBean{" + "status=" + status + ", " + "data=" + data + "}";
    }
}
