package com.android.liqiang.ebuy.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.external.ID;
import com.android.framework.util.ISp;
import com.android.liqiang.ebuy.EbuyApp;
import com.android.liqiang.ebuy.activity.ShopFlow;
import com.android.liqiang.ebuy.data.db.LoginBean;
import com.android.liqiang.ebuy.data.db.User;
import com.fasterxml.jackson.databind.JsonNode;


/**
 * The browse jobs' steps: a member who logged in before (the session the log-in stores: LoginBean and
 * user, from the shop server's own log-in and user info), screens opened with the intents their callers
 * send, rows of a list tapped as a user taps them.
 */
public abstract class GoodsFlow extends ShopFlow {

    /** Logs in at the shop server as the app's log-in does and stores the session as it does. */
    protected void member(String name, String password) throws Exception {
        JsonNode login = api("/api/v1/user/login", "{\"name\":\"" + name + "\",\"pass\":\"" + md5(password) + "\"}", null);
        LoginBean bean = new LoginBean();
        bean.setToken(login.path("token").asText());
        bean.setScale(login.path("scale").asText());
        bean.setRoleLevel(login.path("roleLevel").asInt());
        EbuyApp.Companion.applyLoginBean(bean);
        JsonNode info = api("/api/v1/user/selectUser", "{}", bean.getToken());
        User user = new User();
        user.setId(info.path("id").asText());
        user.setNick(info.path("nick").asText());
        user.setJfMallId(info.path("jfMallId").asLong());
        EbuyApp.Companion.setUser(user);
        ISp.INSTANCE.setFirstIntoApp(false);
    }

    /** The goods detail as BaseActivity.openGoods opens it. */
    protected Activity goods(String modelId, String which) throws Exception {
        Intent intent = screen("activity.goods.view.GoodsDetailActivity").putExtra("id", new ID(0, modelId))
                .putExtra("whichSelected", false);
        if (!which.isEmpty()) intent.putExtra("intentWhich", which);
        return open(intent);
    }

    protected Intent screen(String name) {
        return new Intent().setClassName(app, "com.android.liqiang.ebuy." + name);
    }

    /** Taps row `position` of a list. */
    protected void tapRow(Activity a, String list, int position) {
        RecyclerView rv = view(a, list);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError(name(a) + ": " + list + " shows no row " + position);
        holder.itemView.performClick();
        settle();
    }

    /** The data of the server's answer to a request (with the stored token unless given). */
    protected JsonNode api(String path, String body, String token) throws Exception {
        return reply(shop.url() + path, body, token != null ? token : ISp.INSTANCE.getToken()).path("data");
    }

    protected static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
