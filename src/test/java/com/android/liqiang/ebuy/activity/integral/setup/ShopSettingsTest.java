/*
 * Covers the mall's settings screens, reached from the reserve fund home: the basic settings with
 * their names, poster pager and freight choice, and the skin screen with its card stack, try-out
 * button and preview. Each change is checked twice: once on the server through jobs.call and once
 * on the screen. A stored value that the screen does not redraw fails the test, and so does a
 * redrawn choice that the server did not store.
 */
package com.android.liqiang.ebuy.activity.integral.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The mall's basic settings (names, posters, freight) and its skin. */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingsTest {

    @Test
    public void basicSettingsShowTheNamesAndSaveTheFreightChoice() throws Exception {
        try (MallJobs jobs = MallJobs.logIn("lisi", "654321")) {
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            MallJobs.tapLast(home, "基础配置");
            Activity setup = MallJobs.next(home);
            assertTrue(MallJobs.texts(setup).toString(), MallJobs.texts(setup).contains("李四积分小店") && MallJobs.texts(setup).contains("李四小店"));
            // the mall's three posters, the first in use, each page drawn with its picture
            ViewPager posters = setup.findViewById(MallJobs.id(setup, "vp_contains"));
            // The pager adapter must hold three posters, and the image on the first poster page
            // must be laid out with a nonzero size.
            assertEquals(3, posters.getAdapter().getCount());
            View poster = posters.findViewById(MallJobs.id(setup, "item_iv"));
            assertTrue(poster.getWidth() + "x" + poster.getHeight(), poster.isShown() && poster.getWidth() > 0 && poster.getHeight() > 0);
            assertTrue(MallJobs.texts(setup).toString(), MallJobs.texts(setup).contains("使用中"));
            // 1: the merchant bears the freight (the server charges none), 0: the user does; after 更新成功 the
            // screen reloads the mall and the tapped choice stays checked
            RadioButton user = setup.findViewById(MallJobs.id(setup, "radio_1")), merchant = setup.findViewById(MallJobs.id(setup, "radio_2"));
            // The iv_unselect and iv_selected images are pressed, not the radio buttons. Each
            // press must store isFreight on the server (first 1, then 0) and leave the matching
            // radio checked with its label; radio_1 is the user choice and radio_2 the merchant
            // choice.
            MallJobs.press(setup, "iv_unselect");
            assertEquals(1, jobs.call("/api/v1/jfmall/selectJfMallBasics", "{}").path("isFreight").asInt());
            assertTrue(merchant.getText() + " " + merchant.isChecked(), merchant.isChecked() && !user.isChecked() && "商家承担运费".equals(merchant.getText().toString()));
            MallJobs.press(setup, "iv_selected");
            assertEquals(0, jobs.call("/api/v1/jfmall/selectJfMallBasics", "{}").path("isFreight").asInt());
            assertTrue(user.getText() + " " + user.isChecked(), user.isChecked() && !merchant.isChecked() && "用户承担运费".equals(user.getText().toString()));
        }
    }

    @Test
    public void skinScreenShowsTheSkinInUse() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity skin = MallJobs.fromHome("小店换肤");
            assertTrue(MallJobs.texts(skin).toString(), MallJobs.texts(skin).contains("经典红") && MallJobs.texts(skin).contains("使用中"));
        }
    }

    @Test
    public void anotherSkinIsChosenBySwipingSetAndPreviewed() throws Exception {
        try (MallJobs jobs = MallJobs.logIn("lisi", "654321")) {
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            MallJobs.tap(home, "小店换肤");
            Activity skin = MallJobs.next(home);
            // the user drags the top card off to the left, holds, lets go: the next skin comes up
            View cards = skin.findViewById(MallJobs.id(skin, "csv_cardstackview"));
            // Worked example for a stack 400 pixels wide: the drag starts at x 200, moves to 0
            // after 100 ms, then to -200 after 200 ms. It rests there until 800 ms and lifts
            // there, so the card ends one full width left of where it started.
            float x = cards.getWidth() / 2f, y = cards.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - cards.getWidth() / 2f, y, 0));
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x - cards.getWidth(), y, 0));
            // This repeated move at an unchanged point gives the 600 ms hold between 200 and 800
            // ms before the release.
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x - cards.getWidth(), y, 0));
            cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x - cards.getWidth(), y, 0));
            MallJobs.settle();
            assertTrue(MallJobs.texts(skin).toString(), MallJobs.texts(skin).contains("商务蓝") && MallJobs.texts(skin).contains("限免试用"));

            MallJobs.tap(skin, "限免试用");
            // get(1) is taken as the second skin in the server's list. An isUse of 1 shows that
            // tapping 限免试用 stored that skin as the one in use.
            assertEquals(1, jobs.call("/api/v1/jfmall/selectJfMallSkinList", "{}").get(1).path("isUse").asInt());
            assertTrue(MallJobs.texts(skin).toString(), MallJobs.texts(skin).contains("使用中"));

            MallJobs.tap(skin, "预览");
            // The preview is not followed through MallJobs.next. Its started intent is read from
            // the shadow instead, so the target class and the webUrl extra can be checked before
            // the intent is opened.
            Intent preview = shadowOf(skin).getNextStartedActivity();
            assertEquals(MallJobs.PACKAGE + ".activity.home.WebActivity", preview.getComponent().getClassName());
            assertTrue(preview.getStringExtra("webUrl"), preview.getStringExtra("webUrl").endsWith("/mall/501?skin=blue"));
            // Opening the preview intent checks that WebActivity starts with it without throwing.
            MallJobs.open(preview);
        }
    }
}
