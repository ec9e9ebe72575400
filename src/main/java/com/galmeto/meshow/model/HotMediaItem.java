/*
 * Mutable holder of one user's profile, counters and login data. Every setter stores its argument
 * unchanged and every getter returns the stored value, with no validation, copying or derived
 * fields. Fields start at 0 or null until set, so a reader cannot tell an unset field from one set
 * to zero or null.
 */
package com.galmeto.meshow.model;

/**
 * A user record that HotMediaListParser fills with one hot-media item (see the key mapping there).
 */
public final class HotMediaItem {
    /**
     * userId, createTime and lastLoginTime are long, while every other number here is int. A
     * caller holding a long count must narrow it before calling setFansCount or setCoins, and a
     * narrowing cast of a value above 2147483647 wraps to a negative number.
     */
    private long userId;
    private String nickname;
    private int gender;
    private String avatarUrl;
    private int level;
    private int fansCount;
    private int followCount;
    private String signature;
    private long createTime;
    private int age;
    private int rank;
    private int coins;
    private String city;
    private int status;
    private int points;
    /**
     * sessionKey and token are kept as plain strings and returned as they are. Nothing in this
     * class clears them, so they stay in memory as long as the object does.
     */
    private String sessionKey;
    private String token;
    private String phone;
    private String email;
    private long lastLoginTime;

    /**
     * Each accessor is final and does one thing. Because the class is final too, no subclass can
     * intercept a get or set.
     */
    public final long getUserId() { return userId; }
    public final void setUserId(long userId) { this.userId = userId; }
    public final String getNickname() { return nickname; }
    public final void setNickname(String nickname) { this.nickname = nickname; }
    public final int getGender() { return gender; }
    public final void setGender(int gender) { this.gender = gender; }
    public final String getAvatarUrl() { return avatarUrl; }
    public final void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public final int getLevel() { return level; }
    public final void setLevel(int level) { this.level = level; }
    public final int getFansCount() { return fansCount; }
    public final void setFansCount(int fansCount) { this.fansCount = fansCount; }
    public final int getFollowCount() { return followCount; }
    public final void setFollowCount(int followCount) { this.followCount = followCount; }
    public final String getSignature() { return signature; }
    public final void setSignature(String signature) { this.signature = signature; }
    public final long getCreateTime() { return createTime; }
    public final void setCreateTime(long createTime) { this.createTime = createTime; }
    public final int getAge() { return age; }
    public final void setAge(int age) { this.age = age; }
    public final int getRank() { return rank; }
    public final void setRank(int rank) { this.rank = rank; }
    public final int getCoins() { return coins; }
    public final void setCoins(int coins) { this.coins = coins; }
    public final String getCity() { return city; }
    public final void setCity(String city) { this.city = city; }
    public final int getStatus() { return status; }
    public final void setStatus(int status) { this.status = status; }
    public final int getPoints() { return points; }
    public final void setPoints(int points) { this.points = points; }
    public final String getSessionKey() { return sessionKey; }
    public final void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }
    public final String getToken() { return token; }
    public final void setToken(String token) { this.token = token; }
    public final String getPhone() { return phone; }
    public final void setPhone(String phone) { this.phone = phone; }
    public final String getEmail() { return email; }
    public final void setEmail(String email) { this.email = email; }
    public final long getLastLoginTime() { return lastLoginTime; }
    public final void setLastLoginTime(long lastLoginTime) { this.lastLoginTime = lastLoginTime; }
}
