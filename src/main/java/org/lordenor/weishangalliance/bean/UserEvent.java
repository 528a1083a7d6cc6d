/*
 * Holds the logged-in user's id, token, name, message, mobile and two image strings, each field
 * with a getter and a setter. BaseActivity.checkLogin reads the sticky instance from EventBus and
 * tests only the mobile field. A sticky UserEvent without a mobile therefore still leaves the user
 * treated as logged out.
 */
package org.lordenor.weishangalliance.bean;

/**
 * 登录用户（登录成功后粘性发布）
 */
public class UserEvent {
    public String id;
    public String token;
    public String name;
    public String msg;
    /**
     * The login check depends on this field: when it is null, checkLogin opens LoginActivity and
     * returns false.
     */
    public String mobile;
    /**
     * imageHead and avatar are separate fields, and nothing here keeps them in step.
     */
    public String imageHead;
    public String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImageHead() {
        return imageHead;
    }

    public void setImageHead(String imageHead) {
        this.imageHead = imageHead;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, token included.
        return "UserEvent{" + "id=" + id + ", " + "token=" + token + ", " + "name=" + name + ", " + "msg=" + msg + ", " + "mobile=" + mobile + ", " + "imageHead=" + imageHead + ", " + "avatar=" + avatar + "}";
    }
}
