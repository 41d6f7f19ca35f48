// Stand-in for android-gif-drawable's GifDrawable: the library decodes through its own native library, which does not
// load on the JVM that runs the app here. This one shows the resource's image as its single frame.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean running;
    private int frame;

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }

    public int getNumberOfFrames() {
        return 1;
    }

    public void seekToFrame(int frame) {
        this.frame = Math.max(0, Math.min(frame, getNumberOfFrames() - 1));
        invalidateSelf();
    }

    public int getCurrentFrameIndex() {
        return frame;
    }

    public void reset() {
        seekToFrame(0);
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
