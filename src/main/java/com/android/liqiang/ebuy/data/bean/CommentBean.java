/*
 * Data holder for one product comment: commenter, text, images, score, spec bought and times.
 * Every field is public with a matching getter and setter and no checks. Unset fields stay 0 or
 * null, so callers must handle null strings.
 */
package com.android.liqiang.ebuy.data.bean;

public class CommentBean {

    public int commentNum;
    /**
     * The images come as one String; this class does not split it or check its format.
     */
    public String contentImgs;
    /**
     * Times are kept as plain Strings and never parsed here, so their format is whatever the
     * source gives.
     */
    public String commentTime;
    /**
     * Each int field, point included, reads 0 when the source omits it, so a missing value cannot
     * be told apart from zero.
     */
    public int point;
    public String contents;
    public String goodsSpec;
    public String userImgurl;
    public String buyTime;
    public int status;
    public String nickname;
    /**
     * Kept as a String rather than a number.
     */
    public String commentScale;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getContentImgs() {
        return contentImgs;
    }

    public void setContentImgs(String contentImgs) {
        this.contentImgs = contentImgs;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getUserImgurl() {
        return userImgurl;
    }

    public void setUserImgurl(String userImgurl) {
        this.userImgurl = userImgurl;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCommentScale() {
        return commentScale;
    }

    public void setCommentScale(String commentScale) {
        this.commentScale = commentScale;
    }
}
