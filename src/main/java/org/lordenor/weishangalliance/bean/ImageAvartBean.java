/*
 * Holds an avatar upload result in three public fields: status, message and URL. Only some of them
 * have accessors (status both ways, a msg setter and a url getter), and toString covers all three.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 头像上传结果
 */
public class ImageAvartBean {
    public boolean status;
    public String msg;
    public String url;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ImageAvartBean{" + "status=" + status + ", " + "msg=" + msg + ", " + "url=" + url + "}";
    }
}
