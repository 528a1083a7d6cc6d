/*
 * Holds a status flag and a Data carrying the agreement text.
 */
package org.lordenor.weishangalliance.bean;

public class UserAgreement {

    public boolean status;
    public Data data;

    @Override
    public String toString() {
        return "UserAgreement{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    /**
     * An inner class whose agreement string stays null until set; toString quotes it.
     */
    public class Data {

        public String agreement;

        @Override
        public String toString() {
            return "Data{" +
                    "agreement='" + agreement + '\'' +
                    '}';
        }
    }
}
