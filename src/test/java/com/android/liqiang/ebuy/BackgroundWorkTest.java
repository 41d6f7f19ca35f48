package com.android.liqiang.ebuy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.greedy.GreedyScheduler;

import com.android.liqiang.ebuy.activity.goods.GoodsFlow;
import com.android.liqiang.ebuy.data.db.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.helper.RealmExtensionsKt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Work a screen queues for IService runs once a network is there, against the shop server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest extends GoodsFlow {

    /** The nickname screen queues "userInfo": the worker fetches the user anew and stores it. */
    @Test
    public void aNewNicknameIsFetchedBackIntoTheStoredUser() throws Exception {
        member("zhangsan", "123456");
        Activity nick = open(screen("activity.mine.setting.view.ModifyNickActivity"));
        networkUp(app);
        type(nick, "et_nicer_name", "小张");
        tap(nick, "tv_sure_update");
        for (int i = 0; i < 10 && !"小张".equals(EbuyApp.Companion.getUser().getNickname()); i++) settle();
        assertEquals("小张", RealmExtensionsKt.findAllCopied(new User()).get(0).getNickname());
    }

    /**
     * The app's main process with a validated network, which WorkManager's NETWORK CONNECTED constraint asks for.
     * (On a device the main process's ApplicationInfo.processName is the package name; Robolectric leaves it null
     * for sdk 28+, so WorkManager took the process for a secondary one and scheduled nothing in it.)
     */
    public static void networkUp(Application app) throws Exception {
        app.getApplicationInfo().processName = app.getPackageName();
        for (Scheduler s : WorkManagerImpl.getInstance(app).getSchedulers()) {
            if (s instanceof GreedyScheduler) {
                java.lang.reflect.Field checked = GreedyScheduler.class.getDeclaredField("mInDefaultProcess");
                checked.setAccessible(true);
                checked.set(s, null);
            }
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }
}
