/*
 * Holds a like result: status, message and a Data object that carries the resulting count as a
 * string.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 点赞结果
 */
public class SupportEvent {
    public boolean status;
    public String msg;
    public Data data;
    /**
     * Starts at -1 until a caller assigns a position, and toString leaves this field out.
     */
    public int position = -1;

    @Override
    public String toString() {
        return "SupportEvent{" + "status=" + status + ", " + "msg=" + msg + ", " + "data=" + data + "}";
    }

    public static class Data {
        public String support_num;

        @Override
        public String toString() {
            return "Data{" + "support_num=" + support_num + "}";
        }
    }
}
