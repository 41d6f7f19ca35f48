package app.listener;

import app.adapter.ProtocolAdapter;

import com.evvinia.sdkwallet.activity.DJSProductConfirmActivityAip;

/**
 * Click listener of the agreement list of DJSProductConfirmActivityAip: ProtocolAdapter reads the
 * activity from it to find the agreement that was tapped.
 */
public class ProtocolActivityRef implements ProtocolAdapter.ProtocolClickListener {

    public DJSProductConfirmActivityAip activity;

    public ProtocolActivityRef(DJSProductConfirmActivityAip activity) {
        this.activity = activity;
    }
}
