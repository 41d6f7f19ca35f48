package com.android.liqiang.ebuy.activity.integral.member;

import android.app.Activity;
import android.view.View;

import com.android.liqiang.ebuy.activity.ShopFlow;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The "mine" grid's points-mall entry (a merchant with a mall) opens the mall home with its figures and tiles. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallHomeTest {

    @Test
    public void mallHomeShowsTheMallsFiguresAndTiles() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            // MineFragment: jfMallId != 0 starts ReservefundHomeActivity
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            List<String> shown = MallJobs.texts(home);
            assertTrue(shown.toString(), shown.contains("积分商城"));
            // the server's mall 501: 1200 left in the reserve fund, 2 members, 2 orders
            assertTrue(shown.toString(), shown.contains("剩余储备金") && shown.contains("1200"));
            assertTrue(shown.toString(), shown.contains("累计会员") && shown.contains("累计订单") && shown.contains("2"));
            for (String tile : new String[]{"礼品挑选", "基础配置", "小店换肤", "会员管理", "礼品管理", "订单管理", "大转盘", "优惠券", "小店分享"}) {
                assertTrue(tile, shown.contains(tile));
            }
        }
    }

    /** The mall home as drawn: its back button, figures and every tile show their words. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void mallHomeShowsItsControls() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity home = MallJobs.open(MallJobs.intent(".activity.integral.member.view.ReservefundHomeActivity"));
            View screen = home.getWindow().getDecorView();
            ShopFlow.showsWord(home.findViewById(MallJobs.id(home, "back_ispl")), "返回");
            for (String word : new String[]{"积分商城", "剩余储备金", "1200", "累计会员", "累计订单", "礼品挑选", "基础配置", "小店换肤", "会员管理",
                    "礼品管理", "订单管理", "大转盘", "优惠券", "小店分享"}) {
                ShopFlow.showsWord(screen, word);
            }
        }
    }
}
