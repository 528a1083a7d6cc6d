/*
 * Result carrier whose only constructor requires the flag, so every instance has one; status stays
 * false and msg null until assigned.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 通用结果，flag 区分请求
 */
public class CommonEvents {
    public boolean status;
    public String msg;
    public int flag;

    public CommonEvents(int flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "CommonEvents{" + "status=" + status + ", " + "msg=" + msg + ", " + "flag=" + flag + "}";
    }
}
