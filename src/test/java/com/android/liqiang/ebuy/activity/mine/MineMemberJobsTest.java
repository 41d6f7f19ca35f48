package com.android.liqiang.ebuy.activity.mine;

import android.app.Activity;
import android.app.Dialog;

import com.android.liqiang.ebuy.data.bean.NumberPointBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Upgrade, enterprise and platinum members, creating a member, promoted users. */
@RunWith(RobolectricTestRunner.class)
public class MineMemberJobsTest extends MineScreens {

    private NumberPointBean seats() {
        NumberPointBean n = new NumberPointBean();
        n.setVipBalance(2);
        return n;
    }

    /** The upgrade page names the user and (a level-1 user's three-year upgrade) the new expiry date; paying is left to the pay-type dialog. */
    @Test
    public void upgradePage() throws Exception {
        Activity upgrade = open("activity.mine.member.view.UpgradeActivity");
        assertEquals("张三", text(upgrade, "tvName"));
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.YEAR, 3);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(end.getTime()), text(upgrade, "tvDate"));
    }

    /** The enterprise members of the user, with the seats left. */
    @Test
    public void enterpriseMembers() throws Exception {
        Activity list = open("activity.mine.member.view.MemberListActivity", "number", seats());
        assertTrue(rows(list, "rv_recyclerview") >= 1);
        assertEquals("2", text(list, "tv_vip_surplus_num"));
    }

    private boolean platinum;

    @Override
    protected String[] user() {
        return platinum ? new String[]{"lisi", "654321"} : super.user();
    }

    /** The platinum members of a super-platinum user. */
    @Test
    public void platinumMembers() throws Exception {
        platinum = true;
        stop();
        startAndLogIn();
        Activity list = open("activity.mine.member.view.PlatinumMemberActivity", "number", seats());
        assertEquals(1, rows(list, "rvc_list"));
        // the platinum row's upgrade to super-platinum: with no platinum seats it asks to pay for two
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) view(list, "rvc_list");
        android.view.View upgrade = rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(list.getResources().getIdentifier("rl_open_three_bj_num", "id", list.getPackageName()));
        assertTrue(upgrade.isShown());
        upgrade.performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm != null && confirm.isShowing());
        String text = com.android.liqiang.ebuy.activity.ShopFlow.textOf(confirm.getWindow().getDecorView());
        assertTrue(text, text.contains("2640"));
    }

    /**
     * A VIP member with the SMS code sent to its phone (once without the code), confirmed: the app
     * sends the member's password through ITools.md5Pass, whose digest name is emptied, so the server gets
     * no password and refuses; the seat stays free. The job stops at the emptied digest name.
     */
    @Test
    public void createMemberStopsAtTheEmptiedDigest() throws Exception {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putInt("isVip", 1);
        extras.putParcelable("numberPointData", seats());
        android.content.Intent intent = new android.content.Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(),
                "com.android.liqiang.ebuy.activity.mine.member.view.CreateEnterpriseMembersActivity").putExtras(extras);
        Activity create = open(intent);
        type(create, "et_user_name", "zhouba");
        type(create, "et_pass_word", "123456");
        type(create, "et_phone", "13800000031");
        click(create, "tv_get_phone_code");
        click(create, "tv_quickly_create");
        assertEquals("请输入手机验证码", toast());
        type(create, "et_phone_code", shop.smsCodeSentTo("13800000031"));
        click(create, "tv_quickly_create");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(create.getResources().getIdentifier("sure", "id", create.getPackageName())).performClick();
        settle();
        assertEquals("密码不能为空", toast());
        assertEquals(2, api("/api/v1/user/manage/selectUserNumber", "{}").path("vipBalance").asInt());
    }

    /** The users this user promoted. */
    @Test
    public void promotedUsers() throws Exception {
        Activity list = open("activity.mine.member.view.ExtendUserActivity", "number", seats());
        assertTrue(rows(list, "rv_extend") >= 2);
    }
}
