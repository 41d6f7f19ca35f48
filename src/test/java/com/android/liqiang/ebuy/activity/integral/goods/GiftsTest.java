/*
 * Drives the points-mall gift screens against the local shop server as merchant lisi. Each test
 * logs in through MallJobs, reaches a screen from a mall-home tile, and acts on it by shown text
 * or view id. It then checks what the screen shows and, where data changes, what the server's gift
 * list now holds. Closing MallJobs at the end of each try block stops the server and clears its
 * address property.
 */
package com.android.liqiang.ebuy.activity.integral.goods;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;

import com.android.liqiang.ebuy.activity.integral.MallJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mall's gifts by category (edited in their dialog), and the supplier's goods to pick from or search. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    @Test
    public void giftManagementListsAndEditsTheGiftsOfTheFirstCategory() throws Exception {
        // jobs is kept so that, after the edit through the UI, the server can be asked directly
        // what it saved.
        try (MallJobs jobs = MallJobs.logIn("lisi", "654321")) {
            Activity gifts = MallJobs.fromHome("礼品管理");
            String shown = MallJobs.texts(gifts).toString();
            // The category name, a gift and its points must all be on screen before anything is
            // edited.
            assertTrue(shown, shown.contains("办公数码") && shown.contains("中性笔 0.5mm 12支") && shown.contains("1800积分"));

            // the gift's edit dialog: 0 points are refused, 2000 are saved
            gifts.findViewById(MallJobs.id(gifts, "tv_edit")).performClick();
            // performClick skips press's shown-with-a-size check, and settle lets the edit dialog
            // come up.
            MallJobs.settle();
            Dialog edit = ShadowDialog.getLatestDialog();
            // MallJobs.id uses the activity only for its Resources and resolves names in the app
            // package, so the dialog's views are found through gifts.
            EditText points = edit.findViewById(MallJobs.id(gifts, "et_set_platinum_num"));
            points.setText("0");
            edit.findViewById(MallJobs.id(gifts, "btn_commit")).performClick();
            // No settle comes before this check, so the zero must be refused with a toast right at
            // the click.
            assertEquals("兑换积分不能为0", ShadowToast.getTextOfLatestToast());
            points.setText("2000");
            edit.findViewById(MallJobs.id(gifts, "btn_commit")).performClick();
            // Lets the save request reach the server and its reply reach the screen.
            MallJobs.settle();
            // Reads back with the merchant's token; the first gift of supplier 1 is expected to be
            // the one just edited.
            assertEquals(2000, jobs.call("/jf/v1/mallGift/list", "{\"supplierId\":1}").get(0).path("point").asInt());
            // The list on screen must show the new points too, not only the server.
            assertTrue(MallJobs.texts(gifts).toString(), MallJobs.texts(gifts).contains("2000积分"));
        }
    }

    @Test
    public void pickingListsTheGoodsOfACategory() throws Exception {
        try (MallJobs ignored = MallJobs.logIn("lisi", "654321")) {
            Activity pick = MallJobs.fromHome("礼品挑选");
            MallJobs.tap(pick, "办公用品");
            Activity goods = MallJobs.next(pick);
            String shown = MallJobs.texts(goods).toString();
            // The printer's absence shows that the list holds only the chosen category.
            assertTrue(shown, shown.contains("A4复印纸 70g 500张") && !shown.contains("激光打印机 黑白"));

            // the search icon: a keyword lists the goods whose name holds it
            MallJobs.press(pick, "iv_search");
            // The search screen is started from the picking screen, not from the goods list.
            Activity search = MallJobs.next(pick);
            ((EditText) search.findViewById(MallJobs.id(search, "et_search"))).setText("复印纸");
            // press settles, so the search results are on screen before texts reads them.
            MallJobs.press(search, "tv_search");
            String found = MallJobs.texts(search).toString();
            assertTrue(found, found.contains("A4复印纸 70g 500张") && !found.contains("激光打印机 黑白"));
        }
    }

    @Test
    public void aPickedGoodIsAddedToTheShopFromItsDetail() throws Exception {
        try (MallJobs jobs = MallJobs.logIn("lisi", "654321")) {
            Activity pick = MallJobs.fromHome("礼品挑选");
            MallJobs.tap(pick, "办公用品");
            Activity goods = MallJobs.next(pick);
            MallJobs.tap(goods, "A4复印纸 70g 500张");
            Activity detail = MallJobs.next(goods);
            // The detail offers to add the good to the shop, so it is not added yet.
            assertTrue(MallJobs.texts(detail).toString(), MallJobs.texts(detail).contains("加入到我的店铺"));

            // the buy bar opens the edit dialog: points of its sku, on the shelf, then commit
            detail.findViewById(MallJobs.id(detail, "commonBuy")).performClick();
            MallJobs.settle();
            Dialog edit = ShadowDialog.getLatestDialog();
            ((EditText) edit.findViewById(MallJobs.id(detail, "et_set_platinum_num"))).setText("16900");
            // Puts the gift on the shelf before the commit.
            edit.findViewById(MallJobs.id(detail, "check_uppershelf_yes")).performClick();
            edit.findViewById(MallJobs.id(detail, "btn_commit")).performClick();
            MallJobs.settle();
            // After the commit the detail must show 编辑礼品 in place of the add label.
            assertTrue(MallJobs.texts(detail).toString(), MallJobs.texts(detail).contains("编辑礼品"));
            JsonNode added = null;
            // Keeps the last gift with goodsId 3001; if none matches, added stays null and the
            // next line fails the test.
            for (JsonNode g : jobs.call("/jf/v1/mallGift/list", "{\"supplierId\":1}")) if (g.path("goodsId").asInt() == 3001) added = g;
            assertEquals(16900, added.path("point").asInt());
            // The server must also record the gift as added.
            assertEquals(1, added.path("isAdd").asInt());
        }
    }
}
