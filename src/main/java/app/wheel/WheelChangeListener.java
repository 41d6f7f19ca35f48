package app.wheel;

import com.evvinia.sdkwallet.locationchoose.WheelView;

/**
 * Told when a wheel's current item changes and when the wheel comes to rest.
 */
public interface WheelChangeListener {

    void onChanged(WheelView wheel, int index);

    void onScrollingFinished(WheelView wheel);
}
