/*
 * Mutable holder for an application being filled in. Every field is public, and all but token also
 * have a plain getter and setter that read or write it without checks, so both access paths see
 * the same value. credit_attach starts as an empty list, the int fields start at 0 and the strings
 * at null until set. toString lists every field in declaration order.
 */
package org.lordenor.weishangalliance.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在填写的认证申请（由 ApplyManager 持有）
 */
public class ApplicantEvent {
    /**
     * int fields default to 0, so an unset id cannot be told apart from an id of 0.
     */
    public int id;
    public int gender;
    public int isForever;
    /**
     * Starts as an empty ArrayList, so items can be added to a fresh event without a null check.
     * setCredit_attach replaces the list itself and accepts null, after which adding through the
     * getter throws NullPointerException.
     */
    public List<CreditEditEvent.Attach> credit_attach = new ArrayList<CreditEditEvent.Attach>();
    public String scope;
    public String scope_title;
    /**
     * Each String field stays null until assigned, and toString prints such fields as the text
     * null.
     */
    public String proposer;
    public String mobile;
    public String mobile_backup;
    public String phone;
    public String email;
    public String address;
    public String issuing;
    public String card_number;
    public String card_start;
    public String card_end;
    /**
     * card_src, card_src_down and hcard_src each have a sibling ending in _img; the two sides are
     * separate fields, so setting one leaves the other unchanged.
     */
    public String card_src;
    public String card_src_down;
    public String hcard_src;
    public String card_src_img;
    public String card_src_down_img;
    public String hcard_src_img;
    /**
     * token has a setter but no getter; outside this class it can be read only through the public
     * field or toString.
     */
    public String token;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsForever() {
        return isForever;
    }

    public void setIsForever(int isForever) {
        this.isForever = isForever;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this event.
     */
    public List<CreditEditEvent.Attach> getCredit_attach() {
        return credit_attach;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setCredit_attach(List<CreditEditEvent.Attach> credit_attach) {
        this.credit_attach = credit_attach;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getScope_title() {
        return scope_title;
    }

    public void setScope_title(String scope_title) {
        this.scope_title = scope_title;
    }

    public String getProposer() {
        return proposer;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile_backup() {
        return mobile_backup;
    }

    public void setMobile_backup(String mobile_backup) {
        this.mobile_backup = mobile_backup;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIssuing() {
        return issuing;
    }

    public void setIssuing(String issuing) {
        this.issuing = issuing;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCard_start() {
        return card_start;
    }

    public void setCard_start(String card_start) {
        this.card_start = card_start;
    }

    public String getCard_end() {
        return card_end;
    }

    public void setCard_end(String card_end) {
        this.card_end = card_end;
    }

    public String getCard_src() {
        return card_src;
    }

    public void setCard_src(String card_src) {
        this.card_src = card_src;
    }

    public String getCard_src_down() {
        return card_src_down;
    }

    public void setCard_src_down(String card_src_down) {
        this.card_src_down = card_src_down;
    }

    public String getHcard_src() {
        return hcard_src;
    }

    public void setHcard_src(String hcard_src) {
        this.hcard_src = hcard_src;
    }

    public String getCard_src_img() {
        return card_src_img;
    }

    public void setCard_src_img(String card_src_img) {
        this.card_src_img = card_src_img;
    }

    public String getCard_src_down_img() {
        return card_src_down_img;
    }

    public void setCard_src_down_img(String card_src_down_img) {
        this.card_src_down_img = card_src_down_img;
    }

    public String getHcard_src_img() {
        return hcard_src_img;
    }

    public void setHcard_src_img(String hcard_src_img) {
        this.hcard_src_img = hcard_src_img;
    }

    /**
     * Stores the value as given; passing null clears it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // credit_attach is printed with the list's own toString, which uses each Attach's
        // toString; the output also includes token.
        return "ApplicantEvent{" + "id=" + id + ", " + "gender=" + gender + ", " + "isForever=" + isForever + ", " + "credit_attach=" + credit_attach + ", " + "scope=" + scope + ", " + "scope_title=" + scope_title + ", " + "proposer=" + proposer + ", " + "mobile=" + mobile + ", " + "mobile_backup=" + mobile_backup + ", " + "phone=" + phone + ", " + "email=" + email + ", " + "address=" + address + ", " + "issuing=" + issuing + ", " + "card_number=" + card_number + ", " + "card_start=" + card_start + ", " + "card_end=" + card_end + ", " + "card_src=" + card_src + ", " + "card_src_down=" + card_src_down + ", " + "hcard_src=" + hcard_src + ", " + "card_src_img=" + card_src_img + ", " + "card_src_down_img=" + card_src_down_img + ", " + "hcard_src_img=" + hcard_src_img + ", " + "token=" + token + "}";
    }
}
