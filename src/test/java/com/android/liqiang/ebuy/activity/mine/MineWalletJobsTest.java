package com.android.liqiang.ebuy.activity.mine;

import android.app.Activity;
import android.widget.TextView;

import com.android.framework.external.ID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shop balance, cash out and its records, balance log, pay password, earnings, customisation. */
@RunWith(RobolectricTestRunner.class)
public class MineWalletJobsTest extends MineScreens {

    /** The wallet shows the balance the server holds. */
    @Test
    public void wallet() throws Exception {
        Activity wallet = open("activity.mine.wallet.view.MyWalletActivity", "point", "0");
        assertEquals("500.00", text(wallet, "tv_wallet_money"));
    }

    /** A cash-out is refused without the notice ticked and without an amount. */
    @Test
    public void cashOutChecks() throws Exception {
        Activity cash = open("activity.mine.wallet.view.CashOutActivity", "INTENT_MONEY", "500.00");
        click(cash, "tv_btn");
        assertEquals("请先阅读并同意注意事项！", toast());
    }

    /** The cash-out records with the failure reason. */
    @Test
    public void cashOutRecords() throws Exception {
        Activity records = open("activity.mine.wallet.view.PutForwardRecodActivity");
        assertTrue(rows(records, "rcv_put_forward_list") >= 1);
    }

    /** The balance log: a top-up shows as a credit, an order payment as a debit. */
    @Test
    public void balanceLog() throws Exception {
        Activity log = open("activity.mine.wallet.view.BalanceDetailActivity");
        assertTrue(rows(log, "rv_recyclerview") >= 2);
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) view(log, "rv_recyclerview");
        String top = com.android.liqiang.ebuy.activity.ShopFlow.textOf(rv.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(top, top.contains("+600") && top.contains("充值"));
        rv.scrollToPosition(1);
        settle();
        String next = com.android.liqiang.ebuy.activity.ShopFlow.textOf(rv.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(next, next.contains("-100") && next.contains("订单支付"));
    }

    /** The SMS code for a new pay password (once mistyped) opens the password setter. */
    @Test
    public void payPasswordCode() throws Exception {
        Activity verify = open("activity.mine.wallet.view.ForgetPayActivity");
        click(verify, "tv_get_verification_code");
        type(verify, "et_verification_code", "000000".equals(shop.smsCodeSentTo("13800000001")) ? "111111" : "000000");
        click(verify, "tv_msg_next");
        type(verify, "et_verification_code", shop.smsCodeSentTo("13800000001"));
        click(verify, "tv_msg_next");
        assertEquals("PayPasswordActivity", next(verify).getClass().getSimpleName());
    }

    private boolean platinum;

    @Override
    protected String[] user() {
        return platinum ? new String[]{"lisi", "654321"} : super.user();
    }

    /** Order earnings of a super-platinum user (the earnings pages are built for levels 2 and 3). */
    @Test
    public void earnings() throws Exception {
        platinum = true;
        stop();
        startAndLogIn();
        Activity earnings = open("activity.mine.wallet.MyAllowanceActivity");
        assertTrue(rows(earnings, "rv_allowance_one") >= 1);
    }

    /** The user's customisation requests, after one was sent. */
    @Test
    public void customisationList() throws Exception {
        api("/api/v1/custom/addCustomRecord", "{\"modelId\":\"3001\",\"customNum\":\"60\",\"acceptName\":\"张三\",\"mobile\":\"13800000001\",\"address\":\"北京市朝阳区建国路1号\",\"acceptDesc\":\"封面印公司标志\"}");
        Activity list = open("activity.mine.customized.view.CustomizedListActivity");
        assertTrue(rows(list, "rv_recyclerview") >= 1);
    }

    /** A customisation request from goods 3001 (once with a 10-digit phone). */
    @Test
    public void customisationRequest() throws Exception {
        Activity submit = open("activity.mine.customized.view.CustomizedSubmitActivity", "id", new ID(1, "3001"));
        type(submit, "et_dz_goods_num", "60");
        type(submit, "et_dz_goods_receiver", "张三");
        type(submit, "et_dz_goods_receiver_phone", "1380000000");
        ((TextView) view(submit, "tv_dz_goods_receiver_area")).setText("北京市 北京市 朝阳区");
        type(submit, "et_dz_goods_receiver_address", "建国路1号");
        type(submit, "et_dz_goods_remarks_info", "封面印公司标志");
        click(submit, "tv_quickly_create");
        assertEquals("手机号输入不正确", toast());
        type(submit, "et_dz_goods_receiver_phone", "13800000001");
        click(submit, "tv_quickly_create");
        assertEquals("提交成功", toast());
        assertEquals(1, api("/api/v1/custom/selectMyAppCustomList", "{\"param\":\"\"}").path("list").size());
    }
}
