/*
 * Holds a status flag and a Data whose unread count is kept as a String.
 */
package org.lordenor.weishangalliance.bean;

public class SysMsgNumBean {

    /**
     * status : true
     * data : {"unread":"36"}
     */

    public boolean status;
    public Data data;

    @Override
    public String toString() {
        return "SysMsgNumBean{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    /**
     * The sample shows unread as the text 36, so callers parse it to get a number;
     * Integer.parseInt throws NumberFormatException on null or non-digits.
     */
    public class Data {
        /**
         * unread : 36
         */

        public String unread;

        @Override
        public String toString() {
            return "Data{" +
                    "unread='" + unread + '\'' +
                    '}';
        }
    }
}
