/*
 * Holds one chat message for display. Each kind of content has its own field (sendProductInfo,
 * context, orderInfo, bitmap, picturepath), and no field records which kind a message is, so more
 * than one can be set at once. The sender id, avatar name and time are kept as Strings, and
 * message_type separates received from sent. All members are plain getters and setters with no
 * checks.
 */
package com.app.base.data;

import android.graphics.Bitmap;

/**
 * One chat message; product, text, order, bitmap or picture.
 */
public class ChatMessage {

    private String avatarname;
    // a picture held locally, not from the server
    private Bitmap bitmap;
    // text content
    private String context;
    /**
     * Sender id as a String, not an int like the ids in the other beans.
     */
    private String fromid;
    // 0 = received, other = sent by this user
    private int message_type;
    private UserOrderInfoBean orderInfo;
    /**
     * Picture reference as text, in contrast to bitmap, which holds an image already in memory.
     */
    private String picturepath;
    private ProductInfoBean sendProductInfo;
    private String strtime;

    public String getAvatarname() {
        return avatarname;
    }

    public void setAvatarname(String avatarname) {
        this.avatarname = avatarname;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFromid() {
        return fromid;
    }

    public void setFromid(String fromid) {
        this.fromid = fromid;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public UserOrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(UserOrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPicturepath() {
        return picturepath;
    }

    public void setPicturepath(String picturepath) {
        this.picturepath = picturepath;
    }

    public ProductInfoBean getSendProductInfo() {
        return sendProductInfo;
    }

    public void setSendProductInfo(ProductInfoBean sendProductInfo) {
        this.sendProductInfo = sendProductInfo;
    }

    public String getStrtime() {
        return strtime;
    }

    public void setStrtime(String strtime) {
        this.strtime = strtime;
    }
}
