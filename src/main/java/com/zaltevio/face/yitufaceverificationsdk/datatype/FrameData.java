/*
 * Carries one camera frame's bytes, ids and timestamp; the image format is static, so all frames
 * share one format.
 */
package com.zaltevio.face.yitufaceverificationsdk.datatype;

import com.zaltevio.face.nativecode.facial_action.ImageFormat;

public class FrameData {
    public int frameIndex;
    public int frameId;
    public long timestampMillis;
    public byte[] data;
    public static ImageFormat imageFormat;
}
