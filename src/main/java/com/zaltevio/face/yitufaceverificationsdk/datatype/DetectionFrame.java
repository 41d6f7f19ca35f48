package com.zaltevio.face.yitufaceverificationsdk.datatype;

/** A JPEG taken during one action: imageType 1 in the action, 2 front view. */
public class DetectionFrame {
    public int actionOrder;
    public int actionType;
    public boolean actionSucc;
    public byte[] image;
    public int imageType;
}
