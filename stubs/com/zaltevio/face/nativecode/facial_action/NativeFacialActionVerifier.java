// Stand-in for the face SDK's native liveness engine (JNI library "facial_action"), in plain Java.
// It reads the luma plane of NV21 frames in the face area on a coarse grid: a frame with texture
// counts as a face, a flat one as none. Before an action is chosen it answers 1002 (ready) on a
// face; after selectAction the action passes (1000) once the face area moves far enough from the
// first face frame, and fails (1001) after too many frames without a face. The image it gives out
// for pair verification is the front view: the first face frame after a reset.
package com.zaltevio.face.nativecode.facial_action;

import android.graphics.Bitmap;

import com.zaltevio.face.utilities.configs.ApplicationParameters;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.ActionResult2;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.EngineProvider;
import com.zaltevio.face.yitufaceverificationsdk.liveness_detection.facial_action_verifier.NativeFacialEngine;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeFacialActionVerifier implements EngineProvider, NativeFacialEngine {
    public static final int GRID = 16;
    /** Standard deviation of the grid's luma above which a frame shows a face. */
    public static final double FACE_TEXTURE = 12.0;
    /** Mean luma change per grid cell that counts as the action being done. */
    public static final double ACTION_MOTION = 18.0;
    public static final int MAX_NO_FACE_FRAMES = 30;

    private final List<Integer> discarded = new ArrayList<>();
    private int actionMode;
    private boolean initialized;
    private String tag = "";
    private int selectedAction;
    private double[] baseline;
    private double[] lastFace;
    private double[] front;
    private int lastWidth;
    private int lastHeight;
    private int noFaceFrames;
    private int code;
    private int framesFed;
    private double lastMotion;

    public void init() {
        initialized = true;
    }

    @Override
    public NativeFacialEngine getEngine() {
        return this;
    }

    @Override
    public void setActionMode(int mode) {
        actionMode = mode;
    }

    @Override
    public synchronized void reset() {
        selectedAction = 0;
        baseline = null;
        lastFace = null;
        front = null;
        noFaceFrames = 0;
        code = 0;
        framesFed = 0;
        lastMotion = 0;
        discarded.clear();
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public synchronized void feedFrame(byte[] data, ImageFormat imageFormat, int frameId, long timestamp) {
        if (!initialized) {
            throw new IllegalStateException("engine not initialised");
        }
        framesFed++;
        double[] grid = lumaGrid(data, imageFormat);
        boolean face = stdDev(grid) > FACE_TEXTURE;
        if (!face) {
            noFaceFrames++;
            if (selectedAction != 0 && noFaceFrames > MAX_NO_FACE_FRAMES) {
                code = 1001;
            }
            return;
        }
        noFaceFrames = 0;
        lastFace = grid;
        if (front == null) {
            front = grid;
        }
        if (selectedAction == 0) {
            code = 1002;
            return;
        }
        if (baseline == null) {
            baseline = grid;
            code = 1002;
            return;
        }
        lastMotion = meanAbsDiff(grid, baseline);
        code = lastMotion > ACTION_MOTION ? 1000 : 1002;
    }

    @Override
    public void feedFrameWithTag(byte[] data, ImageFormat imageFormat, int frameId, long timestamp, String tag) {
        setTag(tag);
        feedFrame(data, imageFormat, frameId, timestamp);
    }

    @Override
    public synchronized void selectAction(int actionCode) {
        selectedAction = actionCode;
        baseline = null;
        code = 1002;
    }

    /** The front view's face area as a grey JPEG, null before any face was seen. */
    @Override
    public synchronized byte[] getFrameData(int frameId, boolean isReprocessed) {
        double[] face = front != null ? front : lastFace;
        if (face == null) {
            return null;
        }
        int[] colors = new int[GRID * GRID];
        for (int i = 0; i < colors.length; i++) {
            int y = (int) Math.max(0, Math.min(255, face[i]));
            colors[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, GRID, GRID, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, ApplicationParameters.PAIR_VERIFICATION_IMAGE_QUALITY, out);
        return out.toByteArray();
    }

    @Override
    public synchronized List<Integer> getAvailableActions() {
        List<Integer> actions = new ArrayList<>(Arrays.asList(ApplicationParameters.ACTION_CANDIDATE_LIST));
        actions.removeAll(discarded);
        return actions;
    }

    @Override
    public synchronized void discardAction(int actionCode) {
        discarded.add(actionCode);
    }

    @Override
    public synchronized ActionResult2 getResult() {
        return new ActionResult2(code);
    }

    @Override
    public synchronized String getDebugInfo() {
        return "tag=" + tag + " mode=" + actionMode + " action=" + selectedAction + " frames=" + framesFed
                + " motion=" + String.format("%.1f", lastMotion) + " code=" + code;
    }

    /** Mean luma of GRID x GRID cells over the face area of an NV21 frame (Y plane first). */
    private double[] lumaGrid(byte[] data, ImageFormat format) {
        int[] area = format instanceof FaceCropper
                ? ((FaceCropper) format).faceArea()
                : new int[] {0, 0, format.width, format.height};
        lastWidth = area[2] - area[0];
        lastHeight = area[3] - area[1];
        double[] grid = new double[GRID * GRID];
        int[] counts = new int[GRID * GRID];
        int step = Math.max(1, Math.min(lastWidth, lastHeight) / (GRID * 4));
        for (int y = area[1]; y < area[3]; y += step) {
            int gy = (y - area[1]) * GRID / lastHeight;
            for (int x = area[0]; x < area[2]; x += step) {
                int index = y * format.width + x;
                if (index >= data.length) {
                    continue;
                }
                int gx = (x - area[0]) * GRID / lastWidth;
                grid[gy * GRID + gx] += data[index] & 0xff;
                counts[gy * GRID + gx]++;
            }
        }
        for (int i = 0; i < grid.length; i++) {
            grid[i] = counts[i] == 0 ? 0 : grid[i] / counts[i];
        }
        return grid;
    }

    private static double stdDev(double[] values) {
        double mean = 0;
        for (double v : values) mean += v;
        mean /= values.length;
        double var = 0;
        for (double v : values) var += (v - mean) * (v - mean);
        return Math.sqrt(var / values.length);
    }

    private static double meanAbsDiff(double[] a, double[] b) {
        double sum = 0;
        for (int i = 0; i < a.length; i++) sum += Math.abs(a[i] - b[i]);
        return sum / a.length;
    }
}
