/*
 * Answer to one question: status plus Data holding title and content as strings, with toString on
 * both levels.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 问题解答
 */
public class CenterAnswer {
    public boolean status;
    public Data data;

    @Override
    public String toString() {
        return "CenterAnswer{" + "status=" + status + ", " + "data=" + data + "}";
    }

    public static class Data {
        public String title;
        public String content;

        @Override
        public String toString() {
            return "Data{" + "title=" + title + ", " + "content=" + content + "}";
        }
    }
}
