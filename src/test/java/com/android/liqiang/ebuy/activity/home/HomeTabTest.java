package com.android.liqiang.ebuy.activity.home;

import android.app.Activity;
import android.content.Intent;

import com.android.liqiang.ebuy.activity.ShopFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1.9: the home tab of a logged-in member shows the server's home feed and its goods. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends ShopFlow {

    @Test
    public void homeFeedShowsGoods() throws Exception {
        Activity home = open(new Intent().setClassName(app, "com.android.liqiang.ebuy.activity.home.view.HomeActivity"));
        assertEquals("HomeActivity", name(home));
        String text = screenText(home);
        assertTrue(text, text.contains("A4复印纸 70g 500张"));
        assertTrue(text, text.contains("中性笔 0.5mm 12支"));
    }
}
