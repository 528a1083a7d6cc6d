/*
 * Holds one product entry as two strings, type and title; toString quotes type but prints title
 * bare.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 产品类型
 */
public class MyScopeBean {

    /**
     * title : 信用卡
     * type : 8
     */

    public String type;
    public String title;

    @Override
    public String toString() {
        return "MyScopeBean{" +
                "type='" + type + '\'' +
                ", title=" + title +
                '}';
    }
}
