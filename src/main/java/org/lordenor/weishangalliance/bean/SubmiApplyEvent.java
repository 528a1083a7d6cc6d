/*
 * Holds a status flag, an int id that reads 0 until set, a message and a mobile string.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 */
public class SubmiApplyEvent {
    public boolean status;
    public int id;
    public String msg;
    public String mobile;

    @Override
    public String toString() {
        return "SubmiApplyEvent{" +
                "status=" + status +
                ", id=" + id +
                ", msg='" + msg + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
