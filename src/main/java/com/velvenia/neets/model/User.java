/*
 * Holds one user's profile: id, nickname, avter, sign, sex, birthday, phone, unionid and a login
 * flag. It implements Serializable, so a User can be written whole with Java serialization; its
 * fields are Strings and one boolean, which serialize as they are.
 */
package com.velvenia.neets.model;

import java.io.Serializable;

public class User implements Serializable {

    private String id;
    private String nickName;
    private String avter;
    private String sign;
    /**
     * A String rather than an enum, so any value is accepted.
     */
    private String sex;
    /**
     * Stored as a raw string; no date parsing or format is applied here.
     */
    private String birthday;
    private String phone;
    private String unionid;
    /**
     * false by default, so a newly made User reads as not logged in until setLogin(true) is
     * called.
     */
    private boolean login;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvter() {
        return avter;
    }

    public void setAvter(String avter) {
        this.avter = avter;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
