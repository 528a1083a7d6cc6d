/*
 * One eagerly created, process-wide instance holds a list of image URL strings and a news id, so
 * every caller of getInstance reads and writes the same fields.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 进程内共享：补充材料图片地址，推送打开的文章 id
 */
public class ImageUrlBean {
    private static final ImageUrlBean instance = new ImageUrlBean();
    /**
     * Readable through getNews_id, but nothing in this class assigns it.
     */
    private String news_id;
    private List<String> imgurl;

    public static ImageUrlBean getInstance() {
        return instance;
    }

    public String getNews_id() {
        return news_id;
    }

    public List<String> getImgurl() {
        return imgurl;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getImgurl.
     */
    public void setImgurl(List<String> imgurl) {
        this.imgurl = imgurl;
    }
}
