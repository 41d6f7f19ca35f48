// Stand-in for the Xiaoneng (Ntalker) chat SDK: the "+" panel functions of the chat screen.
package cn.xiaoneng.uiapi;

public enum EPlusFunctionType {
    DEFAULT_EVALUATE, DEFAULT_PICTRUE, DEFAULT_CAMERA, DEFAULT_VIDEO
}
