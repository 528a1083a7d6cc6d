/*
 * Holds a status flag and a list of Data entries, each wrapping only an account string; getters
 * expose the list and each account.
 */
package org.lordenor.weishangalliance.bean;

import java.util.List;

/**
 * 最新认证的帐号
 */
public class CreditEvent {
    public boolean status;
    public List<Data> data;

    public List<Data> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CreditEvent{" + "status=" + status + ", " + "data=" + data + "}";
    }

    /**
     * Static nested class, so a Data entry can be created without any outer CreditEvent instance.
     */
    public static class Data {
        public String account;

        public String getAccount() {
            return account;
        }

        @Override
        public String toString() {
            return "Data{" + "account=" + account + "}";
        }
    }
}
