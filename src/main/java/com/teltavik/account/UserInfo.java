/*
 * A mutable holder for twelve user fields, each with a plain getter and setter. Nothing is checked
 * or derived, so every value stays exactly as the last setter call left it.
 */
package com.teltavik.account;

/**
 * The signed-in user as the account context describes it; filled by the platform's parser.
 */
public class UserInfo {

    /**
     * String fields start as null, so a reader gets null for any field the parser never sets.
     */
    private String userType;
    private String userId;
    private String account;
    private String nickname;
    /**
     * The int fields level, point and score start at 0, so an unset value reads the same as a real
     * zero.
     */
    private int level;
    /**
     * Changes only through setAccessToken, because this class has no expiry or refresh logic of
     * its own.
     */
    private String accessToken;
    private String portraitUrl;
    private int point;
    private String imsi;
    private String gender;
    private int score;
    /**
     * Stored separately from account and nickname, and the class does not link any of these three
     * values.
     */
    private String userName;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
