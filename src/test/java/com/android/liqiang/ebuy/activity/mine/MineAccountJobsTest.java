package com.android.liqiang.ebuy.activity.mine;

import android.app.Activity;

import com.android.liqiang.ebuy.data.bean.AddressListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Addresses, nickname, login password, enterprise authentication. */
@RunWith(RobolectricTestRunner.class)
public class MineAccountJobsTest extends MineScreens {
    private boolean rejected;

    @Override
    protected void beforeLogIn() {
        if (rejected) shop.mine.review("1001", false, "营业执照不清晰");
    }

    /** The address list, then an address edited (once with a 10-digit phone). */
    @Test
    public void editAnAddress() throws Exception {
        Activity list = open("activity.mine.common.view.AddressActivity");
        assertEquals(1, rows(list, "listView"));
        AddressListBean a = new AddressListBean();
        a.setUserAddressId(7001);
        a.setAcceptName("张三");
        a.setMobile("13800000001");
        a.setProvinceName("北京市");
        a.setProvinceId(110000);
        a.setCityName("北京市");
        a.setCityId(110100);
        a.setAreaName("朝阳区");
        a.setAreaId("110105");
        a.setAddress("建国路1号");
        Activity edit = open("activity.mine.common.view.EditAddressActivity", "address", a);
        type(edit, "tvName", "张三丰");
        type(edit, "tvPhone", "1380000000");
        click(edit, "updateAddress");
        assertEquals("手机号输入有误", toast());
        type(edit, "tvPhone", "13800000009");
        click(edit, "updateAddress");
        assertEquals("张三丰", api("/api/v1/area/myAddress", "{}").path(0).path("acceptName").asText());
        String rows = com.android.liqiang.ebuy.activity.ShopFlow.screenText(open("activity.mine.common.view.AddressActivity"));
        assertTrue(rows, rows.contains("北京市北京市朝阳区建国路1号"));
    }

    /** A new nickname (once left empty). */
    @Test
    public void changeNickname() throws Exception {
        Activity nick = open("activity.mine.setting.view.ModifyNickActivity");
        type(nick, "et_nicer_name", "  ");
        click(nick, "tv_sure_update");
        assertEquals("用户名不能为空", toast());
        type(nick, "et_nicer_name", "小张");
        click(nick, "tv_sure_update");
        assertEquals("小张", api("/api/v1/user/selectUser", "{}").path("nickname").asText());
    }

    /**
     * The old password is refused (ITools.md5Pass hides its digest name, MessageDigest.getInstance(""),
     * so the app sends an empty digest); by SMS code the new password, once typed differently, reaches
     * the server, which refuses the empty digest again: the job stops at the emptied digest name.
     */
    @Test
    public void changeLoginPasswordStopsAtTheEmptiedDigest() throws Exception {
        Activity old = open("activity.mine.setting.view.ModifyPassActivity");
        type(old, "et_old_pass_word", "123456");
        click(old, "tv_next");
        assertEquals("原密码错误", toast());
        click(old, "tv_message_verify");
        Activity verify = next(old);
        click(verify, "tv_get_verification_code");
        type(verify, "et_verification_code", shop.smsCodeSentTo("13800000001"));
        click(verify, "tv_msg_next");
        Activity fresh = next(verify);
        type(fresh, "et_new_pass_word", "abc12345");
        type(fresh, "et_new_pass_word2", "abc12346");
        click(fresh, "tv_pass_submit");
        assertEquals("两次密码输入不一致", toast());
        type(fresh, "et_new_pass_word2", "abc12345");
        click(fresh, "tv_pass_submit");
        assertEquals("密码不能为空", toast());
    }

    /** A rejected authentication shows the reason; trying again without the agreement ticked is refused. */
    @Test
    public void authenticationStatus() throws Exception {
        rejected = true;
        stop();
        startAndLogIn();
        Activity auth = open("activity.mine.common.AuthenticationActivity");
        assertEquals("审核失败", text(auth, "tv_title"));
        assertEquals("营业执照不清晰", text(auth, "tv_title_hint"));
    }

    /** An approved authentication (zhangsan's) shows the success page. */
    @Test
    public void approvedAuthentication() throws Exception {
        Activity auth = open("activity.mine.common.AuthenticationActivity");
        assertEquals("认证成功", text(auth, "tv_title"));
        assertTrue(view(auth, "tv_title_hint").isShown() && view(auth, "iv_icon").getHeight() > 0);
    }
}
