/*
 * Carries a token and the id of the application to delete, both Strings that stay null until set;
 * toString quotes each.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 删除申请数据集合
 */

public class My_2_0Delete_applyOut {

    /**
     * id : 1589
     */

    public String token;
    public String id;

    @Override
    public String toString() {
        return "My_2_0Delete_applyOut{" +
                "token='" + token + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
