package com.android.liqiang.ebuy.activity.mine;

import android.app.Activity;

import com.android.liqiang.ebuy.EbuyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Mine tab, settings and log out, about, the invitation card. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobsTest extends MineScreens {

    /**
     * Home, whose pager builds tab 4 with the others. MineFragment builds its grid from emptied
     * arrays: getMines reads the icon array intArrayOf() at the index of each of the four "" titles, so
     * the tab stops there (and refreshUser would stop next at Color.parseColor("")). The seat and point
     * figures the tab asks for are the server's.
     */
    @Test
    public void mineTabStopsAtTheEmptiedGrid() throws Exception {
        Throwable stop = null;
        try {
            Activity home = open("activity.home.view.HomeActivity");
            home.getClass().getMethod("setCurrentTab", int.class).invoke(home, 4);
            settle();
        } catch (java.lang.reflect.InvocationTargetException e) {
            stop = e.getCause();
        } catch (RuntimeException e) {
            stop = e;
        }
        assertTrue(String.valueOf(stop), stop instanceof ArrayIndexOutOfBoundsException
                && java.util.Arrays.toString(stop.getStackTrace()).contains("getMines"));
        assertEquals(2, api("/api/v1/user/manage/selectUserNumber", "{}").path("vipBalance").asInt());
    }

    /** Settings → exit clears the session's token and level and opens log in. */
    @Test
    public void logOut() throws Exception {
        Activity settings = open("activity.mine.setting.SettingActivity");
        click(settings, "tvExit");
        assertEquals("", EbuyApp.Companion.tokenText());
        assertEquals(-1, EbuyApp.Companion.userLevel());
        // (the log-in screen's endless background is not run here: its opening intent is what counts)
        assertEquals("LoginActivity", org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    /** About shows the version and opens the company licence page. */
    @Test
    public void about() throws Exception {
        Activity about = open("activity.mine.setting.AboutActivity");
        assertEquals("1.4.2", text(about, "tv_edition_number"));
        click(about, "mIntent");
        assertEquals("WebActivity", next(about).getClass().getSimpleName());
    }

    /**
     * The invitation card. ExtensionActivity's first card colour is emptied (Color.parseColor("")
     * in initView), so the screen stops there, before the cards with the invitation code and QR.
     */
    @Test
    public void invitationCardStopsAtTheEmptiedColour() throws Exception {
        try {
            open("activity.mine.common.ExtensionActivity");
            org.junit.Assert.fail("the emptied colour is gone");
        } catch (RuntimeException emptiedColour) {
            assertTrue(java.util.Arrays.toString(emptiedColour.getStackTrace()).contains("parseColor"));
        }
    }
}
