/*
 * Routes a tap on a product tile in AssetsFragment to a screen. Two view tags locate the item;
 * checks on its group and the item then pick a web page, a special jump, a hint, or a dispatch on
 * service type. Each branch opens one screen, shows a message or does nothing.
 */
package app.finance.fragment;

import android.view.View;
import android.widget.Toast;

import app.action.json.RequestParams;
import app.adapter.NativeProductAdapter;
import app.dialog2.MessageDialog;
import app.helper.StringUtils;
import app.ui.fragment.ActionResultHandler;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AgreementH5Activity;
import com.evvinia.sdkwallet.activity.HJPSecondActivity;
import com.evvinia.sdkwallet.activity.MSActivity;
import com.evvinia.sdkwallet.activity.MerchantWebActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.vo.NativeProductVo;

import java.util.HashMap;

public class ProductClickListener implements NativeProductAdapter.ItemClickListener {
    public final AssetsFragment fragment;

    public ProductClickListener(AssetsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view) {
        // Both tags must be set on the view as Integer values, or the unboxing cast fails;
        // outerPos picks the group in fragment.products and innerPos the item in its content list.
        int outerPos = (int) view.getTag(R.id.native_product_one);
        int innerPos = (int) view.getTag(R.id.native_product_two);
        NativeProductVo.Content content = fragment.products.get(outerPos).getContent().get(innerPos);
        HashMap<String, String> extMap = new HashMap<>();
        if (content == null) {
            return;
        }
        // Groups that are not isSFJR open their getBJRDZ address, whatever the item holds.
        if (!fragment.products.get(outerPos).isSFJR()) {
            MerchantWebActivity.start(fragment.getActivity(), fragment.products.get(outerPos).getBJRDZ());
            return;
        }

        else if (content.isKFTZ()) {
            // A group type equal to the empty string opens MSActivity, TZLX 3 opens
            // HJPSecondActivity, and TZLX 2 with an empty url launches through
            // ActionResultHandler; other cases fall through to the service-type dispatch.
            if ("".equals(fragment.products.get(outerPos).getType())) {
                MSActivity.launch(fragment.getActivity());
                return;
            } else if ("3".equals(content.getTZLX())) {
                HJPSecondActivity.start(fragment.getActivity(), content.getUrl());
                return;
            } else if ("2".equals(content.getTZLX())) {
                if ("".equals(content.getUrl())) {
                    // The host activity must be a BaseActivity2, or this cast fails.
                    new ActionResultHandler((BaseActivity2)fragment.getActivity()).launchWithParams(content.getUrl(), content.getOrg_no(), "");
                    return;
                }
            }
        }
        else {
            // Items that are not isKFTZ only inform: blank getTSWA shows hjp_unjump_hint, an http
            // start opens it in AgreementH5Activity with request code 10010, other text is shown
            // as the message.
            if (StringUtils.isBlank(content.getTSWA())) {
                MessageDialog.showMessage(fragment.getActivity(), fragment.getString(R.string.hjp_unjump_hint));
            } else if (content.getTSWA().startsWith("http")) {
                AgreementH5Activity.launchWithUrl(fragment.getActivity(), 10010, content.getTSWA());
            } else {
                MessageDialog.showMessage(fragment.getActivity(), content.getTSWA());
            }
            return;
        }

        // Service types other than 1, 2 and 3 do nothing.
        if ("1".equals(content.getService_type())) {
            if ("LIFE0038".equals(content.getUrl())
                    || "LIFE0039".equals(content.getUrl())) {
                Toast.makeText(fragment.getActivity(), "", Toast.LENGTH_SHORT).show();
                return;
            }
            ActionResultHandler baseActivity2ActionResultHandler = new ActionResultHandler((BaseActivity2) fragment.getActivity());
            // The deep link is passed only when the item flags one and its text is not blank.
            if (content.isHas_deep_link() && !StringUtils.isBlank(content.getDeep_link())) {
                baseActivity2ActionResultHandler.launchWithParams(content.getUrl(), content.getOrg_no(), content.getDeep_link());
            } else {
                baseActivity2ActionResultHandler.launchWithParams(content.getUrl(), content.getOrg_no(), "");
            }
        } else if ("2".equals(content.getService_type())) {
            // A url containing aw_service_type=jkts only shows a toast; a blank url still opens
            // the page.
            if (StringUtils.isBlank(content.getUrl())
                    || !content.getUrl().contains("aw_service_type=jkts")) {
                // 有深度链接时作为 jumpInfo 传递
                if (content.isHas_deep_link() && !StringUtils.isBlank(content.getDeep_link())) {
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("jumpInfo", content.getDeep_link());
                    // The deep link is wrapped as jumpInfo and passed as text in place of the
                    // item's extMap.
                    MerchantWebActivity.startWithParams(fragment.getActivity(), content.getOrg_no(), content.getUrl(), "", "", requestParams.toString());
                } else {
                    MerchantWebActivity.startWithParams(fragment.getActivity(), content.getOrg_no(), content.getUrl(), "", "", content.getExtMap());
                }
            } else {
                Toast.makeText(fragment.getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        } else if ("3".equals(content.getService_type())) {
            MerchantWebActivity.start(fragment.getActivity(), content.getUrl());
        }
    }
}
