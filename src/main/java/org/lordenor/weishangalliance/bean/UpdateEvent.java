/*
 * Carries an int type and a URL, set through setters; toString prints both.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 新版本
 */
public class UpdateEvent {
    public int type;
    public String url;

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "UpdateEvent{" + "type=" + type + ", " + "url=" + url + "}";
    }
}
