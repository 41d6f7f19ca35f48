package com.android.liqiang.ebuy;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.framework.external.IPath;
import com.android.liqiang.ebuy.activity.goods.GoodsFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash of a returning member shows the start-up ad the shop has online. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest extends GoodsFlow {

    /** The ad's zip is fetched and unpacked, the skip countdown runs; a tap opens its web page, and back from it, home. */
    @Test
    public void startUpAdCountsDownAndOpensItsPage() throws Exception {
        member("zhangsan", "123456");
        shop.start.putOnline(1);
        Activity splash = launch();
        assertEquals("ad_1.png", new File(IPath.INSTANCE.getAdsImage()).getName());
        assertTrue(shown(view(splash, "iv_ad")));
        String skip = ((TextView) view(splash, "tv_time")).getText().toString();
        assertTrue(skip, skip.matches("跳过广告 [1-3]"));

        tap(splash, "iv_ad");
        Intent web = shadowOf(splash).peekNextStartedActivity();
        assertEquals("https://service.mall.example/h5/activity/1", web.getStringExtra("webUrl"));
        assertEquals("WebActivity", name(next(splash)));
        shadowOf(splash).receiveResult(web, Activity.RESULT_CANCELED, null);
        assertEquals("com.android.liqiang.ebuy.activity.home.view.HomeActivity",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
