/*
 * Turns one text into two bitmaps. Each load call starts its own thread, encodes the text with
 * encode as a CODE-128 bar code of barcodeWidth by barcodeHeight and as a QR code of qrcodeSize
 * square, then posts the pair to a main-looper Handler. Any exception from either encoding makes
 * the whole result null, reported as onFailure. loadImage only calls load.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the payment code of a text: a CODE-128 bar code and a QR code, made off the main thread and
 * handed to the listener on the main thread as {barcode, qrcode}.
 */
public class ImageLoader {

    public interface ImageLoadListener {
        void onSuccess(Bitmap[] bitmaps);

        void onFailure();
    }

    public Context context;
    public ImageLoadListener listener;
    public int barcodeWidth = 800;
    public int barcodeHeight = 200;
    public int qrcodeSize = 500;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void loadImage(String text, ImageLoadListener callback) {
        load(text, callback);
    }

    public void load(final String text, final ImageLoadListener callback) {
        if (callback != null) {
            // A null callback keeps the previous listener; if none was ever set, the finished job
            // reports to nobody.
            listener = callback;
        }
        // Captured now, so a later load with another callback cannot redirect this job's result.
        final ImageLoadListener target = listener;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap[] result = null;
                try {
                    // Both codes are built in one try, so a failure in either discards the other
                    // as well.
                    result = new Bitmap[]{encode(text, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight),
                            encode(text, BarcodeFormat.QR_CODE, qrcodeSize, qrcodeSize)};
                } catch (Exception e) {
                    result = null;
                }
                final Bitmap[] bitmaps = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (target == null) {
                            return;
                        }
                        if (bitmaps == null) {
                            target.onFailure();
                        } else {
                            target.onSuccess(bitmaps);
                        }
                    }
                });
            }
        }).start();
    }

    public static Bitmap encode(String text, BarcodeFormat format, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 lets text outside ASCII be encoded; MARGIN 1 keeps a thin blank border around the
        // code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height, hints);
        // The matrix size can differ from the requested width and height, so the bitmap takes the
        // matrix's own size.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Set modules turn opaque black, the rest opaque white; pixel (3, 2) of a 500-wide
                // matrix lands at index 1003.
                pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
