package com.android.liqiang.ebuy;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.liqiang.ebuy.data.db.LoginBean;
import com.android.liqiang.ebuy.data.db.Province;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.helper.RealmExtensionsKt;
import app.loadsir.BooleanCallbackConvertor;
import app.loadsir.LoadingCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The manifest's EbuyApp hands on to EbuyAppLike.onCreate, which sets the app up. */
@RunWith(ChannelPackageRunner.class)
public class AppStartTest {

    @Test
    public void startSetsUpChannelWorkRealmLoadSirAndSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EbuyApp);
        assertSame(app, EbuyAppLike.Companion.getInstance().getApplication());

        // no channel block in the package: the default channel
        assertEquals("UM_ONLINE_CHANNEL", EbuyApp.Companion.getChannel());

        // the push set-up job waits for a network
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("initPush").get();
        assertTrue(work.stream().anyMatch(w -> w.getState() == WorkInfo.State.ENQUEUED));

        // area.json's provinces, with their cities and areas, are in Realm once
        List<Province> provinces = RealmExtensionsKt.findAllCopied(new Province());
        assertEquals(4, provinces.size());
        assertEquals("北京市", provinces.get(0).getN());
        assertEquals("朝阳区", provinces.get(0).getC().get(0).getC().get(2).getN());

        // LoadSir's callbacks are registered: true shows the loading page
        FrameLayout parent = new FrameLayout(app);
        View content = new View(app);
        parent.addView(content);
        LoadService<Boolean> page = LoadSir.getDefault().register(content, null, new BooleanCallbackConvertor());
        page.showWithConvertor(true);
        assertSame(LoadingCallback.class, page.getCurrentCallback());

        // nothing stored: a visitor session; a stored login is restored
        assertEquals("", EbuyApp.Companion.getToken());
        assertEquals(-1, EbuyApp.Companion.getRoleLevel());
        LoginBean login = new LoginBean();
        login.setToken("t-1001");
        login.setScale("8");
        login.setRoleLevel(3);
        RealmExtensionsKt.saveLoginBean(login);
        EbuyApp.Companion.restoreSession();
        assertEquals("t-1001", EbuyApp.Companion.getToken());
        assertEquals(3, EbuyApp.Companion.getRoleLevel());
    }

    /** Installed from a package Walle stamped for a channel (the block in its APK signing block): the app's channel is that one. */
    @Test
    @Config(manifest = ChannelPackageRunner.CHANNEL + "huawei")
    public void startReadsTheChannelStampedInThePackage() {
        String sourceDir = RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir;
        assertTrue(sourceDir, sourceDir.contains("ebuy-huawei-"));
        assertEquals("huawei", EbuyApp.Companion.getChannel());
    }
}
