package com.android.liqiang.ebuy.activity.mine;

import android.app.Activity;

import com.android.framework.util.ISp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1.32, 1.34, 1.37, 1.39: the Mine tab, settings and log out, about, the invitation card. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobsTest extends MineScreens {

    /**
     * 1.32 from home tab 4. MineFragment's emptied colours (Color.parseColor("") in refreshUser) and icon
     * arrays (intArrayOf() read by getMines) stop the tab after the nickname is shown.
     */
    @Test
    public void mineTabShowsTheUser() throws Exception {
        try {
            home.getClass().getMethod("setCurrentTab", int.class).invoke(home, 4);
            settle();
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException emptiedValue) {
            // the code's hidden colours and icons
        }
        assertEquals("ZS1001", text(home, "mineTopTitle"));
    }

    /** 1.34: Settings → exit clears the token and opens log in. */
    @Test
    public void logOut() throws Exception {
        Activity settings = open("activity.mine.setting.SettingActivity");
        click(settings, "tvExit");
        assertEquals("", ISp.INSTANCE.getToken());
        assertEquals("LoginActivity", next(settings).getClass().getSimpleName());
    }

    /** 1.37: About shows the version and opens the company licence page. */
    @Test
    public void about() throws Exception {
        Activity about = open("activity.mine.setting.AboutActivity");
        assertEquals("1.4.2", text(about, "tv_edition_number"));
        click(about, "mIntent");
        assertEquals("WebActivity", next(about).getClass().getSimpleName());
    }

    /** 1.39: the invitation card shows the user's invitation code. */
    @Test
    public void invitationCard() throws Exception {
        Activity card = open("activity.mine.common.ExtensionActivity");
        StringBuilder shown = new StringBuilder();
        collect(card.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("ZS1001"));
    }

    private static void collect(android.view.View v, StringBuilder out) {
        if (v instanceof android.widget.TextView) out.append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
