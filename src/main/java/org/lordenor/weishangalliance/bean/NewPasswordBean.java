/*
 * Holds a status flag, a message, a token and a Data with the user id and name.
 */
package org.lordenor.weishangalliance.bean;

/**
 * @类型 bean
 * @功能描述 重置密码成功后返回的数据
 */
public class NewPasswordBean {
    
    public boolean status;
    public String msg;
    public Data data;
    /**
     * toString leaves token out, so printing this object never shows it.
     */
    public String token;
    
    @Override
    public String toString() {
        return "NewPasswordBean{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
    
    /**
     * An inner class, so it is created from an existing NewPasswordBean; both ids are kept as
     * strings.
     */
    public class Data {
        public String user_id;
        public String user_name;
    
        @Override
        public String toString() {
            return "Data{" +
                    "user_id='" + user_id + '\'' +
                    ", user_name='" + user_name + '\'' +
                    '}';
        }
    }
}
