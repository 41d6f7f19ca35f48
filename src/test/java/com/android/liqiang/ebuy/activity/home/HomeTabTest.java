package com.android.liqiang.ebuy.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.liqiang.ebuy.activity.goods.GoodsFlow;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home with its tabs, search, footprints, announcements, for a member (zhangsan). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends GoodsFlow {

    @Before
    public void logIn() throws Exception {
        member("zhangsan", "123456");
    }

    /**
     * A member who logged in before starts the app: splash opens home. Home's pager keeps all five tabs
     * (offscreenPageLimit 5), so its first layout makes the home feed, category and cart tabs and then MineFragment,
     * whose grid reads the emptied icon array intArrayOf() of the first commit (getMines): home stops there, with the
     * home feed tab already started (the platinum zone asks for its goods only when its tab is chosen).
     */
    @Test
    public void homeStopsAtTheEmptiedMineGridIcons() throws Exception {
        Activity splash = launch();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.android.liqiang.ebuy.activity.home.view.HomeActivity", intent.getComponent().getClassName());
        FragmentActivity home = null;
        Throwable stop = null;
        try {
            home = (FragmentActivity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            settle();
        } catch (ArrayIndexOutOfBoundsException e) {
            stop = e;
        }
        assertTrue(String.valueOf(stop), stop != null && Arrays.toString(stop.getStackTrace()).contains("MineFragment.getMines"));
        StringBuilder started = new StringBuilder();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) started.append(f.getClass().getSimpleName()).append(' ');
        }
        assertTrue(started.toString(), started.toString().contains("HomeFragment"));
    }

    /** Search by a keyword lists the server's matching goods; a row opens the detail; no match covers the list with a word. */
    @Test
    public void searchGoods() throws Exception {
        Activity search = open(screen("activity.home.view.SearchActivity"));
        EditText box = view(search, "etSearch");
        box.setText("中性笔");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        String text = screenText(search);
        assertTrue(text, text.contains("中性笔 0.5mm 12支") && !text.contains("A4复印纸"));
        tapRow(search, "listView", 0);
        assertEquals("GoodsDetailActivity", name(next(search)));
        box.setText("不存在的商品");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        android.view.View none = view(search, "tv_no_data_content"), list = view(search, "listView");
        android.graphics.Rect cover = new android.graphics.Rect(), rows = new android.graphics.Rect();
        none.getGlobalVisibleRect(cover);
        list.getGlobalVisibleRect(rows);
        assertTrue(cover + " " + rows, none.isShown() && !rows.isEmpty() && cover.contains(rows));
        assertEquals("没有找到相关商品", ((android.widget.TextView) none).getText().toString());
    }

    /** Goods seen are listed as footprints; clearing them empties the server's list. */
    @Test
    public void footprints() throws Exception {
        goods("3002", "");
        Activity prints = open(screen("activity.home.view.FootPrintActivity"));
        String text = screenText(prints);
        assertTrue(text, text.contains("中性笔 0.5mm 12支"));
        tap(prints, "tv_complete");
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm != null && confirm.isShowing());
        confirm.findViewById(prints.getResources().getIdentifier("sure", "id", prints.getPackageName())).performClick();
        settle();
        assertEquals(0, api("/api/v1/track/findTGoodsTrackList", "{\"pageNum\":1}", null).path("list").size());
    }

    /** 55 footprints fill two pages of 50: one deleted from the first page stays gone once the second page loads. */
    @Test
    public void deletedFootprintStaysGoneAfterTheNextPage() throws Exception {
        goods("3002", "");
        java.lang.reflect.Field data = shop.screens.getClass().getDeclaredField("shop");
        data.setAccessible(true);
        ArrayNode tracks = (ArrayNode) ((ObjectNode) data.get(shop.screens)).get("tracks").elements().next();
        for (int i = 1; i < 55; i++) {
            ObjectNode t = tracks.get(0).deepCopy();
            t.put("id", "fp" + i).with("model").put("modelName", "足迹" + i);
            tracks.add(t);
        }
        Activity prints = open(screen("activity.home.view.FootPrintActivity"));
        RecyclerView list = view(prints, "rv_recyclerview");
        list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(prints.getResources().getIdentifier("delete_zj", "id", prints.getPackageName())).performClick();
        settle();
        ((RefreshLayout) view(prints, "rl_refreshlayout")).autoLoadMore();
        settle();
        String text = screenText(prints);
        assertTrue(text, text.contains("足迹1\n") && !text.contains("中性笔 0.5mm 12支"));
    }

    /** After clearing, two goods seen and the screen shown again: deleting one leaves the other listed once. */
    @Test
    public void footprintDeletedAfterClearingLeavesNoRepeat() throws Exception {
        goods("3002", "");
        Intent intent = screen("activity.home.view.FootPrintActivity");
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        settle();
        Activity prints = screen.get();
        tap(prints, "tv_complete");
        org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(prints.getResources().getIdentifier("sure", "id", prints.getPackageName())).performClick();
        settle();
        screen.pause().stop();
        goods("3001", "");
        goods("3003", "");
        screen.restart().resume();
        settle();
        RecyclerView list = view(prints, "rv_recyclerview");
        list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(prints.getResources().getIdentifier("delete_zj", "id", prints.getPackageName())).performClick();
        settle();
        String text = screenText(prints);
        assertTrue(text, !text.contains("订书机 24/6") && text.indexOf("A4复印纸") == text.lastIndexOf("A4复印纸"));
    }

    /** Announcements list, a row opens its text. */
    @Test
    public void announcements() throws Exception {
        Activity messages = open(screen("activity.mine.common.view.MessageActivity"));
        assertTrue(screenText(messages).contains("春节发货安排"));
        tapRow(messages, "rv_recyclerview", 0);
        Activity detail = next(messages);
        assertTrue(screenText(detail).contains("春节期间订单于初八起陆续发货。"));
    }
}
