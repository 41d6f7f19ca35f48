package com.android.liqiang.ebuy.activity.goods;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A points-mall owner (lisi, mall 501) puts goods in his shop from the goods detail. */
@RunWith(RobolectricTestRunner.class)
public class MallGoodsTest extends GoodsFlow {

    @Test
    public void putGoodsInMyShop() throws Exception {
        member("lisi", "654321");
        Activity detail = goods("3002", "whichScoreMall");
        tap(detail, "ll_custom_add");
        assertEquals("加入成功!", lastToast());
        assertTrue(shown(view(detail, "tv_custom_selected")));
    }
}
