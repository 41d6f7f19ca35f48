// Stand-in for the OliveApp liveness view SDK's event interface: what a liveness session tells the
// screen. Every method has an empty default, so a handler overrides only what it shows.
package com.oliveapp.face.livenessdetectionviewsdk.event_interface;

public interface ViewUpdateEventHandlerIf {
    /** A new action is asked for: its type (FacialActionType codes), its index, and the time for it. */
    default void onActionChanged(int actionType, int actionIndex, long timeoutMillis) {
    }

    /** The session passed; faceImage is the user's front view as JPEG. */
    default void onLivenessSuccess(byte[] faceImage) {
    }

    /** The session failed: REASON_FAIL or REASON_TIMEOUT. */
    default void onLivenessFail(int reason) {
    }

    int REASON_FAIL = 1;
    int REASON_TIMEOUT = 2;
}
