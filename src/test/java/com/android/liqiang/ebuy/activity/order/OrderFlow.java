package com.android.liqiang.ebuy.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.external.ID;
import com.android.framework.util.ISp;
import com.android.liqiang.ebuy.EbuyApp;
import com.android.liqiang.ebuy.activity.ShopFlow;
import com.android.liqiang.ebuy.data.db.User;
import com.fasterxml.jackson.databind.JsonNode;

import org.robolectric.shadows.ShadowDialog;


/**
 * The shop's order jobs from the program's start: a member (zhangsan of the shop server's data) who logged in
 * earlier, so the launcher's splash goes straight to home with the stored session; from there the tabs, rows,
 * buttons and dialogs the user taps.
 */
public abstract class OrderFlow extends ShopFlow {
    protected String token;

    /**
     * A member (zhangsan) who logged in earlier: the session the log-in leaves (token stored, EbuyApp's user).
     * (The log-in screen itself cannot get a member through: ITools.md5Pass hides its digest name.)
     */
    protected void signedIn() throws Exception {
        JsonNode login = post("/api/v1/user/login", "{\"name\":\"zhangsan\",\"pass\":\"" + md5("123456") + "\"}");
        token = login.path("token").asText();
        ISp.INSTANCE.setToken(token);
        ISp.INSTANCE.setFirstIntoApp(false);
        User user = new User();
        user.setId("1001");
        EbuyApp.Companion.setUser(user);
        EbuyApp.Companion.setToken(token);
        EbuyApp.Companion.setRoleLevel(login.path("roleLevel").asInt());
    }

    /**
     * The goods detail screen of a model, opened by the intent home's and the lists' rows send (ID(0, modelId)).
     * Home itself does not come up under a test: its view pager builds every tab at once and MineFragment's
     * grid reads its emptied icon arrays (intArrayOf()), see {@link CartAndPayTest#homeStopsAtMineFragmentsEmptiedIconArrays}.
     */
    protected Activity goods(String modelId) throws Exception {
        signedIn();
        Activity detail = open(new Intent().setClassName(app, "com.android.liqiang.ebuy.activity.goods.view.GoodsDetailActivity")
                .putExtra("id", new ID(0, modelId)));
        if (!screenText(detail).contains("中性笔") && !screenText(detail).contains("A4复印纸")) throw new AssertionError("goods not shown:\n" + screenText(detail));
        return detail;
    }

    /** Buy now on the pen's page: the order confirmation screen. */
    protected Activity buyNow() throws Exception {
        Activity detail = goods("3002");
        tap(detail, "buyNormal");
        return next(detail);
    }

    /**
     * My orders as a buyer reaches them after paying: buy now, WeChat Pay (no WeChat app: the order stays unpaid),
     * "确认离开" on the reminder, the order list (all tab).
     */
    protected Activity myOrders() throws Exception {
        Activity pay = buyNow();
        tap(pay, "payNow");
        tapText(dialog(), "确认离开");
        Activity orders = next(pay);
        if (!"OrderActivity".equals(name(orders))) throw new AssertionError("went to " + name(orders));
        return orders;
    }

    /** Taps the (first visible) view that shows the text, or the list row or clickable parent holding it. */
    protected static void tapText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" shown (last message: " + lastToast() + ") in:\n" + texts(root) + lists(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    protected static void tapText(Activity a, String text) {
        tapText(a.getWindow().getDecorView(), text);
    }

    /** Hands the result a finished screen set back to the screen that opened it for a result. */
    protected static void returnTo(Activity caller, Activity finished) {
        if (!finished.isFinishing()) throw new AssertionError(name(finished) + " did not finish (last message: " + lastToast() + ")");
        org.robolectric.Shadows.shadowOf(caller).receiveResult(finished.getIntent(),
                org.robolectric.Shadows.shadowOf(finished).getResultCode(), org.robolectric.Shadows.shadowOf(finished).getResultIntent());
        settle();
    }

    /** The dialog shown last. */
    protected static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog shown (last message: " + lastToast() + ")");
        return d.getWindow().getDecorView();
    }

    protected static View viewIn(View root, String id) {
        View v = root.findViewById(root.getResources().getIdentifier(id, "id", "com.android.liqiang.ebuy"));
        if (v == null) throw new AssertionError("no view " + id);
        return v;
    }

    protected static String texts(View root) {
        return textOf(root);
    }

    protected static String lists(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            sb.append("[list ").append(a == null ? -1 : a.getItemCount()).append(" rows, ").append(((RecyclerView) v).getChildCount())
                    .append(" shown, ").append(v.getWidth()).append('x').append(v.getHeight()).append(" vis ").append(v.isShown()).append("]\n");
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(lists(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the shop server answers the member for a path (the reply's data): what it now holds. */
    protected JsonNode post(String path, String body) throws Exception {
        return reply(shop.url() + path, body, token).path("data");
    }
}
