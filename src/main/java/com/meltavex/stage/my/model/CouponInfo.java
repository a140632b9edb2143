package com.meltavex.stage.my.model;

/**
 * Wish record; status starts at 0 and is not checked, and goodsName and createTime stay null until
 * set.
 */
public class CouponInfo {
    private String goodsName;
    private int wishId;
    private int likes;
    private int praiseStatus;
    private String createTime;

    private int status = 0;

    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @param goodsName1
     *          the goodsName to set
     */
    public void setGoodsName(String goodsName1) {
        goodsName = goodsName1;
    }

    public int getWishId() {
        return wishId;
    }

    public void setWishId(int i) {
        wishId = i;
    }

    public void setCreateTime(String createTime1) {
        createTime = createTime1;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * likes and praiseStatus accept any int, including negatives.
     */
    public void setLikes(int i) {
        likes = i;
    }

    public int getLikes() {
        return likes;
    }

    public void setPraiseStatus(int i) {
        praiseStatus = i;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }
}
