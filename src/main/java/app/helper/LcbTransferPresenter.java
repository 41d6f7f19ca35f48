/*
 * Runs a recharge of an LCB product account: it loads the product asset, validates the amount,
 * lets checkTerminal ask for an SMS or voice code, submits the transfer, hands the result to risk
 * verification and then polls the order status. Every request reports back to onActionCompleted or
 * onActionFailed under a task id. Each branch starts the next request using shared fields:
 * productAsset, amount, serialNumber, smsCode, orderId, isYdbMarked and phoneNumber. payPassword,
 * sessionId, productCallback and transferView are read here but never assigned in this class.
 */
package app.helper;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.model.FinanceProduct;
import app.model.UserSession;
import app.risk.verify.RiskInfo;
import app.risk.verify.RiskVerifyController;
import app.risk.verify.VerifyCallback;

import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.LCBUserAssetVo;

import java.util.Timer;
import java.util.TimerTask;

public class LcbTransferPresenter implements RequestListener {
    /**
     * Holds the amount text as entered; each request converts it with MerchantUtils.toYuanDigits.
     */
    public String amount = "";
    public FinanceProduct transferInfo;
    public BaseActivity2 baseView;
    public PayVerifyPopup payVerifyPopup;

    /**
     * Sets up the risk verifier. Choosing face verification submits the transfer again. A voice
     * retry opens SMS entry when the last transfer response set the YDBZ mark; otherwise it waits
     * 4 seconds and then queries the order.
     */
    public LcbTransferPresenter(BaseActivity2 baseView, FinanceProduct productDetail) {
        this.baseView = baseView;
        this.transferInfo = productDetail;

        smsVerifier = new RiskVerifyController(baseView, new VerifyCallback() {
            @Override
            public void onFaceVerifySelected() {
                baseView.showLoadingDialog();
                transferIn();
            }

            @Override
            public void onVoiceVerifyRetry() {
                if (isYdbMarked) {
                    // The entered code goes to service 1007_61 with the user, order id and code,
                    // and the reply comes back as doCheckSMS; cancelling calls sendSms instead.
                    payVerifyPopup.showSmsVerify(true, phoneNumber, new PayPasswordController.InputCallback() {
                        @Override
                        public void onInput(String input) {
                            baseView.showLoadingDialog();
                            RequestParams params = new RequestParams();
                            params.putString("YHBH", UserSession.userId);
                            params.putString("TLDD", orderId);
                            params.putString("DXMA", input);
                            RequestFactory.sendServiceCode1007_61(baseView, params, new ActionResponseHandler(LcbTransferPresenter.this, "doCheckSMS"));
                        }
                    }, new PayPasswordController.ConfirmCallback() {
                        @Override
                        public void onCancel() {
                            sendSms();
                        }
                    });
                } else {
                    // 4秒后查询订单状态
                    baseView.showLoadingDialog();
                    // Each wait uses a new Timer that cancels itself when it fires, which ends its
                    // thread. The query is posted to the UI thread because the task runs on the
                    // timer thread.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            baseView.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    queryOrderStatus(orderId);
                                }
                            });
                        }
                    };
                    timer.schedule(task, 4000);
                }
            }
        });
    }

    public RiskVerifyController smsVerifier;

    /**
     * Rejects empty input, a converted value of 0 and any value below 100, each with a toast. Only
     * then does it store the amount and open the payment popup, passing it a SmsCodeSubmitListener
     * for this presenter.
     */
    public void startRecharge(final String topUpAmount) {
        if (StringUtil.isNullOrEmpty(topUpAmount)) {
            baseView.showShortToast("请输入金额");
            return;
        }
        // toYuanDigits must return only digits here, or parseLong throws NumberFormatException.
        final Long topUpLong = Long.parseLong(MerchantUtils.toYuanDigits(topUpAmount));

        if (topUpLong == 0) {
            baseView.showShortToast("请输入正确的金额");
            return;
        }
        if (topUpLong < 100) {
            baseView.showShortToast("充值金额过小，1元起购");
            return;
        }

        // Dismisses the popup held by PopupWindowHelper before a new PayVerifyPopup replaces the
        // previous one.
        PopupWindowHelper.dismissPopup();
        amount = topUpAmount;
        payVerifyPopup = new PayVerifyPopup(baseView);

        payVerifyPopup.showPayPopup(topUpLong, null, new SmsCodeSubmitListener(this));
    }

    /**
     * Receives the loaded asset. It must be a LcbRechargeController.ProductCallback, whose
     * activity also shows the toast when the lookup fails.
     */
    public TransferState productCallback;

    /**
     * Loads the user's asset record for this product from transferInfo values. The response fills
     * productAsset, which sendSms and transferIn need before they can run.
     */
    public void queryProductDetail() {
        baseView.showLoadingDialog();

        RequestParams requestParams = new RequestParams();
        requestParams.putString("YHBH", UserSession.userIdCopy);
        requestParams.putString("SHBH", transferInfo.reviewStatus);
        requestParams.putString("JGBH", transferInfo.priceText);
        requestParams.putString("CPDM", transferInfo.productCode);

        RequestFactory.sendProductWallet(baseView, "1007_0001_27_00003_02", requestParams,
                new ActionResponseHandler(this, "doLCBQueryProductDetail"));
    }

    /**
     * These three fields are set from the transfer-in response and read later by the risk
     * verifier's voice-retry path.
     */
    public boolean isYdbMarked;
    public String phoneNumber;
    public String orderId;

    /**
     * Sends the user, JGBH, the amount and code type DXLX; the resend callbacks pass 1 for SMS and
     * 2 for voice. The answer comes back as newTerminalCheck.
     */
    public void checkTerminal(int type) {
        RequestParams requestParams = new RequestParams();
        requestParams.putString("YHBH", UserSession.userId);
        requestParams.putString("JGBH", transferInfo.priceText);
        requestParams.putString("DDJE", MerchantUtils.toYuanDigits(amount));
        requestParams.putInt("DXLX", type);

        RequestFactory.sendProductWallet(baseView, "1007_0001_55_00003_02", requestParams, new ActionResponseHandler(this, "newTerminalCheck"));
    }

    /**
     * Filled by queryProductDetail; its CPMC and CPDM values name the product in every transfer
     * request.
     */
    public LCBUserAssetVo productAsset;
    public String smsCode = "";
    /**
     * Set from FSLS when a code is required. While it is non-empty, transfer requests also carry
     * smsCode and this serial.
     */
    public String serialNumber = "";

    /**
     * Sends the same fields to the same service as transferIn; only the reply's task id,
     * doRendSMS, differs.
     */
    public void sendSms() {
        RequestParams requestParams = new RequestParams();
        requestParams.putString("YHBH", UserSession.userIdCopy);
        requestParams.putString("JGBH", transferInfo.priceText);
        requestParams.putString("SHDD", RequestFactory.generateSerial());
        requestParams.putString("CPMS", productAsset.getCPMC());
        requestParams.putString("CPBH", productAsset.getCPDM());
        requestParams.putString("DDJE", MerchantUtils.toYuanDigits(amount));
        requestParams.putString("DDLX", "2");
        requestParams.putString("YWLX", "08");
        requestParams.putString("YWZL", "0813");
        requestParams.putString("ZFMM", payPassword);
        requestParams.putString("KHCZ", "CH");

        if (!StringUtil.isNullOrEmpty(serialNumber)) {
            requestParams.putString("DXYZ", smsCode);
            requestParams.putString("FSLS", serialNumber);
        }
        RequestFactory.sendProductWalletWithKey(baseView, "1007_0001_31_00003_02", sessionId, requestParams, new ActionResponseHandler(this, "doRendSMS"));
    }

    public void transferIn() {
        RequestParams requestParams = new RequestParams();
        requestParams.putString("YHBH", UserSession.userIdCopy);
        requestParams.putString("JGBH", transferInfo.priceText);
        // Each call draws a new SHDD value from RequestFactory.generateSerial, so every submission
        // carries a fresh one.
        requestParams.putString("SHDD", RequestFactory.generateSerial());
        requestParams.putString("CPMS", productAsset.getCPMC());
        requestParams.putString("CPBH", productAsset.getCPDM());
        requestParams.putString("DDJE", MerchantUtils.toYuanDigits(amount));
        requestParams.putString("DDLX", "2");
        requestParams.putString("YWLX", "08");
        requestParams.putString("YWZL", "0813");
        requestParams.putString("ZFMM", payPassword);
        requestParams.putString("KHCZ", "CH");

        // DXYZ and FSLS are sent only after newTerminalCheck has stored a serial.
        if (!StringUtil.isNullOrEmpty(serialNumber)) {
            requestParams.putString("DXYZ", smsCode);
            requestParams.putString("FSLS", serialNumber);
        }

        // Passes sessionId to sendProductWalletWithKey; the reply comes back as doLCBTransferIn.
        RequestFactory.sendProductWalletWithKey(baseView, "1007_0001_31_00003_02", sessionId, requestParams,
                new ActionResponseHandler(this, "doLCBTransferIn"));
    }

    @Override
    public void onStartReq() {
    }

    @Override
    public void onFinishReq() {
    }

    /**
     * Chooses a branch by the task id given to each ActionResponseHandler; an id that matches no
     * branch is ignored.
     */
    @Override
    public void onActionCompleted(RequestParams response, String taskId) {
        if ("newTerminalCheck".equals(taskId)) {
            baseView.dismissLoadingDialog();
            // Any SFYZDX value other than "0", null included, opens the code popup with the
            // returned phone number; "0" goes straight to transferIn.
            if (!"0".equals(response.readString("SFYZDX"))) {
                serialNumber = response.readString("FSLS");
                String mobile = response.readString("SJHM");
                payVerifyPopup.showVoiceSmsVerify(true, mobile, new SmsVerifyCallback() {
                    @Override
                    public void onResendSms() {
                        baseView.showLoadingDialog();
                        LcbTransferPresenter.this.checkTerminal(1);
                    }

                    @Override
                    public void onResendVoice() {
                        baseView.showLoadingDialog();
                        LcbTransferPresenter.this.checkTerminal(2);
                    }

                    @Override
                    public void onSmsCodeEntered(String msgCode) {
                        // The code is stored before transferIn so that the request sends it
                        // together with the serial.
                        smsCode = msgCode;
                        transferIn();
                        payVerifyPopup.dismissPopup();
                    }
                });

            } else {
                // 短信无需验证
                baseView.showLoadingDialog();
                transferIn();
            }
        } else if ("doLCBQueryProductDetail".equals(taskId)) {
            baseView.dismissLoadingDialog();

            // Builds the asset from the whole response and hands it to productCallback.
            productAsset = new LCBUserAssetVo(response);
            if (productAsset != null) {
                ((LcbRechargeController.ProductCallback) productCallback).onProductLoaded(productAsset);
            }
        } else if ("doLCBTransferIn".equals(taskId)) {
            baseView.dismissLoadingDialog();

            // Stores the order id, YDBZ mark and phone number before risk handling, because the
            // verifier callbacks read them later.
            orderId = response.readString("TLDD");
            isYdbMarked = "1".equals(response.readString("YDBZ"));
            phoneNumber = response.readString("SJHM");
            smsVerifier.handleRiskInfoWithMessage(new RiskInfo(response), orderId);

        } else if ("doLCBOrderStatus".equals(taskId)) {
            baseView.dismissLoadingDialog();

            // Matches DDZT without regard to case. S reports success and passes payPassword and
            // sessionId to transferView, P reports pending and F reports failure. Any other status
            // returns without showing a dialog, after the loading dialog has already been
            // dismissed.
            final String status = response.readString("DDZT");
            MessageDialog messageDialog = new MessageDialog(baseView);
            MessageDialog.OkButtonListener okListener;
            String msg;
            if (status.equalsIgnoreCase("S")) {
                okListener = new MessageDialog.OkButtonListener() {
                    @Override
                    public void onOkListener() {
                        transferView.onRechargeSuccess(payPassword, sessionId);
                    }
                };
                msg = "理财宝充值成功，请继续完成申购";
            } else if (status.equalsIgnoreCase("P")) {
                okListener = new MessageDialog.OkButtonListener() {
                    @Override
                    public void onOkListener() {
                        transferView.onRechargePending();
                    }
                };
                msg = "理财宝充值处理中，请确认成功后继续购买";
            } else if (status.equalsIgnoreCase("F")) {
                okListener = new MessageDialog.OkButtonListener() {
                    @Override
                    public void onOkListener() {
                        transferView.onRechargeFailed();
                    }
                };
                msg = "理财宝充值交易失败，请重新充值";
            } else {
                return;
            }
            messageDialog.showOkDialog(msg, "确定", okListener);

        } else if ("doCheckSMS".equals(taskId)) {
            // The SMS check succeeded, so the popup closes and the order is queried after the same
            // 4-second delay as in the voice-retry path.
            baseView.dismissLoadingDialog();
            payVerifyPopup.dismissPopup();
            // 4秒后查询订单状态

            baseView.showLoadingDialog();
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    baseView.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            queryOrderStatus(orderId);
                        }
                    });
                }
            };
            timer.schedule(task, 4000);
        }

    }

    /**
     * 查询订单状态
     *
     * @param orderId 订单号
     */
    public void queryOrderStatus(String orderId) {
        RequestParams requestParams = new RequestParams();
        requestParams.putString("TLDD", orderId);
        // The reply is handled by the doLCBOrderStatus branch.
        RequestFactory.sendProductWallet(baseView, "1007_0001_36_00003_02", requestParams, new ActionResponseHandler(this, "doLCBOrderStatus"));
    }

    /**
     * Every failure dismisses the loading dialog and shows the server message; a failed product
     * lookup also shows a toast through productCallback's activity first.
     */
    @Override
    public void onActionFailed(RequestParams response, String requestCode) {
        baseView.dismissLoadingDialog();
        if ("doLCBQueryProductDetail".equals(requestCode)) {
            ((LcbRechargeController.ProductCallback) productCallback).activity.showShortToast("查询理财宝账户信息有误，请稍后再试");

        }

        MessageDialog.showMessage(baseView, response.readString("message"));
    }

    public LcbTransferView transferView;
    public String payPassword;
    public String sessionId;

    /**
     * Receives the final order status when the user presses OK in the status dialog.
     */
    public interface LcbTransferView {
        void onRechargeSuccess(String payPassword, String sessionId);

        void onRechargeFailed();

        void onRechargePending();
    }

    public interface TransferState {
    }
}
