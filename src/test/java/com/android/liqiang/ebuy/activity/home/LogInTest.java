package com.android.liqiang.ebuy.activity.home;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.liqiang.ebuy.activity.ShopFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From the launcher (first run: splash, intro), log in with a user the shop server checks, reach home. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest extends ShopFlow {

    /**
     * The server refuses a wrong password with its message. (A right one cannot get through either: the first
     * commit hides the digest's algorithm name in ITools.md5Pass, MessageDigest.getInstance(""), so the app sends an
     * empty digest for every password; the hidden string stays as it is.)
     */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity login = toLogin(this);
        assertEquals("LoginActivity", name(login));
        type(login, "et_input_login_phone", "zhangsan");
        type(login, "et_input_login_pass", "1234560");
        tap(login, "tv_login");
        assertEquals("密码错误", lastToast());
        assertTrue(screenText(login).contains("zhangsan"));
    }

    /**
     * The log-in screen as a phone draws it (720×1280): 登录, 游客, 忘记密码 and the two agreement links show
     * their words on the screen with a size, and the two fields say what they take.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void logInScreenShowsItsControls() throws Exception {
        Activity login = toLogin(this);
        View decor = login.getWindow().getDecorView();
        decor.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        String[][] controls = {{"tv_login", "登录"}, {"tv_visitor", "游客"}, {"tv_forget_password", "忘记密码"},
                {"tv_agreement", "协议"}, {"tv_agreement2", "协议"}};
        for (String[] c : controls) {
            TextView v = view(login, c[0]);
            Rect onScreen = new Rect();
            assertTrue(c[0] + " is drawn on the screen", v.isShown() && v.getGlobalVisibleRect(onScreen));
            assertTrue(c[0] + " has a size: " + onScreen, onScreen.width() > 20 && onScreen.height() > 20);
            assertTrue(c[0] + " says " + v.getText(), v.getText().toString().contains(c[1]));
        }
        for (String input : new String[] {"et_input_login_phone", "et_input_login_pass"}) {
            TextView field = view(login, input);
            assertFalse(input + " has no hint", field.getHint() == null || field.getHint().length() == 0);
            assertTrue(input + " is drawn with a size", field.isShown() && field.getWidth() > 0 && field.getHeight() > 0);
        }
    }

    /** Launcher → splash (first run) → intro → its last slide → login. */
    public static Activity toLogin(ShopFlow flow) throws Exception {
        Activity splash = flow.launchScreen();
        flow.tapView(splash, "tv_splash");
        Activity intro = flow.nextScreen(splash);
        ViewPager pager = find(intro.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(3, false);
        settleAll();
        View slide = flow.viewOf(intro, "item_bg");
        for (int i = 0; i < pager.getChildCount(); i++) {
            View s = pager.getChildAt(i).findViewById(slide.getId());
            if (s != null && s.isLongClickable()) slide = s;
        }
        long t = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        settleAll();
        return flow.nextScreen(intro);
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
