/*
 * Holds one top user list entry: user id, avatar, nickname, index, count, level and score. The
 * parser-named setters at the end write into these same fields, so a getter returns whatever was
 * set last under either name.
 */
package com.galmeto.meshow.model;

public final class UserProfile {
    private long userId;
    //玩家头像
    private String avatar;
    //玩家昵称
    private String nickname;
    /**
     * 索引
     */
    private int index;
    /**
     * 数量
     */
    private int count;
    //玩家级别
    private int level;
    /**
     * score
     */
    private int score;

    public final int getScore() {
        return score;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    // The names the top user list parser uses.
    public final void setPortraitUrl(String v) { this.avatar = v; }
    /**
     * getLevel then returns the reward count.
     */
    public final void setRewardCount(int v) { this.level = v; }
    /**
     * getScore then returns the rich level.
     */
    public final void setRichLevel(int v) { this.score = v; }
    /**
     * count has no getter, so the actor level stored here is not read back in this class.
     */
    public final void setActorLevel(int v) { this.count = v; }
    /**
     * index likewise has no getter, and userId is set-only too; the gender stored here is not read
     * back in this class.
     */
    public final void setGender(int v) { this.index = v; }
}
