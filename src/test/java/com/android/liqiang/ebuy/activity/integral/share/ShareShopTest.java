/*
 * Expects that opening the share screen from the reserve fund home throws, and checks where it
 * throws: the root cause's stack must show Color.parseColor called directly from
 * ShareShopActivity.initView.
 */
package com.android.liqiang.ebuy.activity.integral.share;

import android.app.Activity;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The share tile opens the share screen, whose cards take their text colour from emptied strings. */
@RunWith(RobolectricTestRunner.class)
public class ShareShopTest {

    @Test
    public void shareShopStopsAtTheEmptiedCardColour() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            MallJobs.tap(home, "小店分享");
            // ShareShopActivity.initView: ArCodeData(R.drawable.sharebg1, 0F, 0F, Color.parseColor(""))
            Throwable stop = assertThrows(Throwable.class, () -> MallJobs.next(home));
            while (stop.getCause() != null) stop = stop.getCause();
            StringBuilder frames = new StringBuilder();
            for (StackTraceElement e : stop.getStackTrace()) frames.append(e.getClassName()).append('.').append(e.getMethodName()).append('\n');
            // Each frame is written as class.method followed by a newline. The searched two-line
            // string therefore matches only when the parseColor frame sits directly above the
            // initView frame.
            assertTrue(frames.toString(), frames.indexOf("android.graphics.Color.parseColor\ncom.android.liqiang.ebuy.activity.integral.share.ShareShopActivity.initView") >= 0);
        }
    }
}
