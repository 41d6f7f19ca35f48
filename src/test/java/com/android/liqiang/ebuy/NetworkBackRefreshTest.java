/*
 * The test checks that a connectivity broadcast makes the front screen refresh only when the
 * connection comes back. FrontScreen is a minimal BasePresenterActivity whose refresh() just
 * counts calls. The test sends the same CONNECTIVITY_ACTION broadcast three times: once offline
 * with Constance's flag cleared, then with wifi connected, then again while still connected. Each
 * time it idles the main looper before reading the count.
 */
package com.android.liqiang.ebuy;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.framework.core.BaseModel;
import com.android.framework.core.IPresenter;
import com.android.framework.core.IView;
import com.android.framework.external.Constance;
import com.android.liqiang.ebuy.base.BasePresenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** When the network comes back, the screen in front refreshes once. */
@RunWith(RobolectricTestRunner.class)
public class NetworkBackRefreshTest {

    /** A screen in front: a BasePresenterActivity that counts its refreshes. */
    public static class FrontScreen extends BasePresenterActivity<FrontScreen.Presenter, BaseModel> {
        public static class Presenter extends IPresenter<IView, BaseModel> {
        }

        /**
         * Counts refresh() calls; the test expects 0, then 1, then still 1.
         */
        int refreshes;

        @Override
        public int getLayoutId() {
            // No layout resource is given, because the test reads only refreshes.
            return 0;
        }

        @Override
        public void initView() {
        }

        @Override
        public void refresh() {
            refreshes++;
        }
    }

    @Test
    public void networkBackRefreshesTheFrontScreenOnce() {
        // setup() takes the screen through create, start and resume, so it is in front when the
        // broadcasts arrive.
        FrontScreen screen = Robolectric.buildActivity(FrontScreen.class).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // offline: the broadcast changes nothing
        Constance.INSTANCE.setConnected(false);
        // With no active network and the flag already false, this broadcast stays in the offline
        // state.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, and idling runs it before the assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, screen.refreshes);

        // wifi back: one refresh, and the flag is set
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, screen.refreshes);
        assertTrue(Constance.INSTANCE.isConnected());

        // a later change while connected does not refresh again
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, screen.refreshes);
    }
}
