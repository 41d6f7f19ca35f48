/*
 * Shows a refreshable list of finance products, bank-card and announcement sections, filling it
 * first from a file cache and then from a two-step network load. Each load sends the banner
 * request, and that response triggers the product request. The banner text waits in financeCacheSb
 * so the product response can write both, joined by "|", to the cache file and rebuild mList. Taps
 * arrive through the adapter's click listener, record the tapped product in product, bindProduct
 * or agreementVo, and send requests whose responses onActionCompleted dispatches by tag.
 * Subscribing requires system notifications, with a trip through the settings screen under request
 * code 104.
 */
package app.finance.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.RequestListener;
import app.action.json.JsonArray;
import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.adapter.FinanceListAdapter;
import app.dialog2.MessageDialog;
import app.helper.Base64Util;
import app.helper.CacheManager;
import app.helper.DateUtils;
import app.helper.DeviceUtils;
import app.helper.DialogUtils;
import app.helper.DismissClickListener;
import app.helper.StringUtils;
import app.model.FinanceProduct;
import app.model.UserSession;
import app.pay.settings.PayConfig;
import app.picker.Marker;
import app.ui.fragment.ActionResultHandler;
import app.ui.fragment.BaseFragment2;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.AddCardActivity;
import com.evvinia.sdkwallet.activity.AgreementH5Activity;
import com.evvinia.sdkwallet.activity.DJSFinanceListActivityAip;
import com.evvinia.sdkwallet.activity.DJSProductDetailActivityAip;
import com.evvinia.sdkwallet.activity.LCBBindCardActivityAip;
import com.evvinia.sdkwallet.activity.LCBFinanceInfoActivityAip;
import com.evvinia.sdkwallet.activity.LCBTransferInOutActivityAip;
import com.evvinia.sdkwallet.activity.MerchantWebActivity;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.HeaderTextView;
import com.evvinia.sdkwallet.vo.FinanceCellVo;
import com.evvinia.sdkwallet.vo.LastBindBankCardInfoVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FinanceListFragment extends BaseFragment2 implements AdapterView.OnItemClickListener, RequestListener, Marker {

	/**
	 * Backing list handed to the adapter as the same instance, so changes show only after
	 * notifyDataSetChanged; it is cleared and rebuilt on each banner parse.
	 */
	public List<FinanceProduct> mList = new ArrayList<FinanceProduct>();
	public ListView productList;

	public FinanceListAdapter mAdapter;

	/**
	 * Product targeted by the last subscribe-button tap; sendSubscribe sends its codes and the
	 * subscribeDebenture response flips its flag.
	 */
	public FinanceProduct product;

	public CacheManager cache;
	/**
	 * Holds the latest banner response followed by "|" until the product response arrives.
	 */
	public StringBuilder financeCacheSb = new StringBuilder();

	public SmartRefreshLayout mRefreshLayout;

	/**
	 * Product whose open button was tapped; read when the doQueryLatestBindBankCard response comes
	 * back.
	 */
	public FinanceProduct bindProduct = null;
	/**
	 * Product saved on a child-item tap with code "I"; read by the doQueryLastestBindBankCardforQS
	 * response.
	 */
	public FinanceProduct agreementVo = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return obtainContentViewInGroup(R.layout.item_hlc_info, null);
	}

	/**
	 * Wires up the list, adapter and refresh layout, shows any unexpired cached data at once, then
	 * starts a network reload. The loading dialog appears only when nothing cached could be shown.
	 */
	@Override
	public void loadData() {
		productList = (ListView) findContentView(R.id.prlv_info);
		mRefreshLayout = (SmartRefreshLayout) findContentView(R.id.smart_refreshLayout);
		productList.setOnItemClickListener(this);
		mAdapter = new FinanceListAdapter(getActivity(), mList);
		// 关键点设置点击事件
		mAdapter.itemClickListener = itemClickListener;
		productList.setAdapter(mAdapter);

		cache = CacheManager.getInstance(getActivity());
		// 读取缓存的理财数据，过期则删除缓存文件
		String cached = null;
		// Lines are joined without separators, so the cached content is handled as a single
		// string.
		File file = cache.fileManager.getFile("HUI_JINRONG_LICAI");
		if (file.exists()) {
			boolean expired = false;
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String content = "";
				String line;
				while ((line = reader.readLine()) != null) {
					content = content + line;
				}
				// Expired content is never displayed; the file is deleted in the finally block,
				// after the reader is closed.
				if (AppUtils.isExpired(content)) {
					expired = true;
				} else if (AppUtils.hasDateInfo(content.getBytes())) {
					cached = content.substring(content.indexOf(' ') + 1, content.length());
				} else {
					cached = content;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (expired) {
					cache.fileManager.getFile("HUI_JINRONG_LICAI").delete();
				}
			}
		}
		if (!StringUtils.isBlank(cached)) {
			// Part 0 is the banner JSON and part 1 the product JSON; content without "|" yields
			// only part 0.
			String[] arrStr = cached.split("\\|");
			if (!StringUtils.isBlank(arrStr[0])) {
				try {
					RequestParams result = new RequestParams(arrStr[0]);
					// Clearing happens before addSections, so the rebuilt list starts with the
					// card and announcement sections and products are appended after them.
					mList.clear();
					addSections(result);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
			}
			if (arrStr.length > 1) {
				if (!StringUtils.isBlank(arrStr[1])) {

					try {
						RequestParams result1 = new RequestParams(arrStr[1]);
						JsonArray mResultArray1 = result1.getArray("LCCP");
						if (!StringUtils.isBlank(mResultArray1)) {
							if (mResultArray1.size() > 0) {
								parseProducts(mResultArray1);
							}
						}
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
				}
			}
			mAdapter.notifyDataSetChanged();

		} else {
			// With no cache there is nothing to show until the network responses arrive.
			showLoadingDialog();
		}
		// The network reload runs even when the cache was shown, so cached data is replaced once
		// fresh responses come in.
		loadBanner();
		// Pull-to-refresh repeats the same banner-then-products chain.
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout mRefreshLayout) {
				FinanceListFragment.this.showLoadingDialog();
				FinanceListFragment.this.loadBanner();
			}
		});

		// Only a refresh listener is set here; the footer is a text view showing the end-of-list
		// message.
		mRefreshLayout.setEnableLoadMore(true);
		HeaderTextView tv = new HeaderTextView(getActivity());
		tv.setText("到底了！更多产品敬请期待");
		tv.setTextColor(getResources().getColor(R.color.text_color_hint));
		tv.setGravity(Gravity.CENTER);
		mRefreshLayout.setRefreshFooter(tv);

	}

	/**
	 * 加载banner及最新产品信息 零钱理财接口请求
	 */
	public final void loadBanner() {
		// JGDM is added only when a merchant id is configured; the response returns with tag
		// getBannerLC.
		RequestParams json = new RequestParams();
		json.put("YHBH", UserSession.userId);
		String merchantId = PayConfig.merchantId;
		if (merchantId != null) {
			json.put("JGDM", merchantId);
		}
		json.put("YMLX", "LC");
		RequestFactory.sendProductWallet(getActivity(), "1007_0000_01_00003_02", json,
				new ActionResponseHandler(FinanceListFragment.this, "getBannerLC"));
	}

	@Override
	public void onActionCompleted(RequestParams result, String tag) {

		// The banner response only triggers the product request; the banner is parsed later,
		// together with the products.
		if ("getBannerLC".equals(tag)) {
			// 加载零钱理财数据
			RequestParams json = new RequestParams();
			json.put("YHBH", UserSession.userId);
			// CXRQ carries today's date formatted as yyyyMMdd.
			json.put("CXRQ", DateUtils.format("yyyyMMdd"));
			json.put("BKLX", "0");
			// 零钱理财金融接口
			RequestFactory.sendProductWallet(getActivity(), "1007_0000_00_00003_02", json,
					new ActionResponseHandler(FinanceListFragment.this, "doFinanceProductLC"));

			// The banner response is buffered, not parsed, until the product response arrives.
			// Only the latest banner is kept, so overlapping reloads do not pile up in the buffer.
			financeCacheSb.setLength(0);
			financeCacheSb.append(result.toString()).append("|");
		} else if ("doFinanceProductLC".equals(tag)) {
			// Ends the pull-to-refresh as successful whether or not it was pull-triggered.
			mRefreshLayout.finishRefresh(true);
			dismissLoadingDialog();
			// 写入理财数据缓存
			String content = financeCacheSb.toString() + result.toString();
			File file = cache.fileManager.newFile("HUI_JINRONG_LICAI");
			BufferedWriter writer = null;
			try {
				writer = new BufferedWriter(new FileWriter(file), 1024);
				writer.write(content);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						writer.flush();
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Runs in finally, so the file is registered with the cache manager even if
				// writing failed.
				CacheManager.FileManager.put(cache.fileManager, file);
			}
			// Banner sections are re-parsed from the buffer, not from the file just written.
			String[] arrStr = financeCacheSb.toString().split("\\|");
			if (!StringUtils.isBlank(arrStr[0])) {
				try {
					RequestParams result1 = new RequestParams(arrStr[0]);
					mList.clear();
					addSections(result1);
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
			}
			JsonArray LCCP = result.getArray("LCCP");
			if (!StringUtils.isBlank(LCCP)) {
				if (LCCP.size() > 0) {
					parseProducts(LCCP);
				}
			}
			mAdapter.notifyDataSetChanged();
		} else if ("subscribeDebenture".equals(tag)) {// 零钱理财订阅
			// On success the local flag is toggled instead of reloading, so the button changes
			// state immediately.
			product.subscribable = !product.subscribable;
			mAdapter.notifyDataSetChanged();
		} else if ("doQueryLatestBindBankCard".equals(tag)) {// 最后一张已经绑定的卡
			LastBindBankCardInfoVo walletResponse = new LastBindBankCardInfoVo(result);
			// A blank card number means no usable bound card; the dialog's OK button leads to
			// AddCardActivity, passing bindProduct's reviewStatus as CJF_SHBH, or an empty string
			// when bindProduct is null.
			if (StringUtils.isBlank(walletResponse.getYHKH())) {
				MessageDialog mdialog = new MessageDialog(getActivity());
				mdialog.showOkDialogWithTitle("", "", "您尚未绑卡或者绑定的卡不支持，请先完成绑卡", "确认", new MessageDialog.OkButtonListener() {

					@Override
					public void onOkListener() {
						Bundle strbundle = new Bundle();
						strbundle.putString("account", UserSession.account);
						strbundle.putString("CJF_SHBH", bindProduct != null ? bindProduct.reviewStatus : "");
						strbundle.putString("merberCode", "LCB");
						strbundle.putString("toBackActivity", LCBFinanceInfoActivityAip.class.getSimpleName());
						Intent addcardIntent = new Intent(getActivity(), AddCardActivity.class);
						addcardIntent.putExtras(strbundle);
						getActivity().startActivity(addcardIntent);
					}
				});
			} else {
				// With a card found, the bind-card screen opens only if an open tap recorded
				// bindProduct.
				if (bindProduct != null) {
					LCBBindCardActivityAip.start(getActivity(), walletResponse, bindProduct.priceText, bindProduct.reviewStatus, bindProduct.productCode);
				}
			}
		} else if ("getTrustLoginParams".equals(tag)) {
			// 零钱包生成登陆信息
			String url = PayConfig.paymentPageUrl;
			// The login fields come from the nested DLBW.Request object of the response.
			RequestParams loginRequster = result.getObject("DLBW").getObject("Request");

			String userId = loginRequster.getString("UserId");
			String idNo = loginRequster.getString("IdNo");
			String Flag = loginRequster.getString("Flag");
			String EvviniaNo = loginRequster.getString("EvviniaNo");
			String Name = loginRequster.getString("Name");
			String Timestamp = loginRequster.getString("Timestamp");
			String IdType = loginRequster.getString("IdType");
			String FundCode = loginRequster.getString("FundCode");

			String xmlStr = "";
			// The FundCode element is included only when FundCode is non-blank; the order of the
			// other elements is the same in both forms.
			if (StringUtils.isBlank(FundCode)) {
				xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<Request>" + 
						"<Timestamp>" + Timestamp + "</Timestamp>" + 
						"<IdType>" + IdType + "</IdType>" + 
						"<Flag>" + Flag + "</Flag>" + 
						"<IdNo>" + idNo + "</IdNo>" + 
						"<Name>" + Name + "</Name>" + 
						"<EvviniaNo>" + EvviniaNo + "</EvviniaNo>" + 
						"<UserId>" + userId + "</UserId>" + "</Request>";
			}else {
				xmlStr = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<Request>" +
						"<FundCode>" + FundCode + "</FundCode>" +
						"<Timestamp>" + Timestamp + "</Timestamp>" + 
						"<IdType>" + IdType + "</IdType>" + 
						"<Flag>" + Flag + "</Flag>" + 
						"<IdNo>" + idNo + "</IdNo>" + 
						"<Name>" + Name + "</Name>" + 
						"<EvviniaNo>" + EvviniaNo + "</EvviniaNo>" + 
						"<UserId>" + userId + "</UserId>" + "</Request>";
			}
			try {
				// The XML is Base64-encoded from its UTF-8 bytes; UTF-8 support is required on
				// every Java platform, so the catch cannot be reached in practice.
				xmlStr =  Base64Util.encode(xmlStr.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Uri.encode percent-escapes Base64 characters such as "+", "/" and "=" so they
			// survive as query values; QMZF is sent as signMsg.
			String paramSb = "?requestXml=" + Uri.encode(xmlStr) + "&signMsg=" + Uri.encode(result.getString("QMZF"));
			String sb = url + paramSb;
			Intent intent = new Intent(getActivity(), MerchantWebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("serverUrl", sb);
			bundle.putInt("webviewLoadingTyep", 9997);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);

		} else if ("doQueryLastestBindBankCardforQS".equals(tag)) {
			// Same flow as the earlier bind-card branch, but it uses the PayConfig values and
			// agreementVo instead of bindProduct.
			LastBindBankCardInfoVo walletResponse = new LastBindBankCardInfoVo(result);
			if (StringUtils.isBlank(walletResponse.getYHKH())) {
				MessageDialog mdialog = new MessageDialog(getActivity());
				mdialog.showOkDialogWithTitle("", "", "您尚未绑卡或者绑定的卡不支持，请先完成绑卡", "确认", new MessageDialog.OkButtonListener() {

					@Override
					public void onOkListener() {
						Bundle strbundle = new Bundle();
						strbundle.putString("account", UserSession.account);
						strbundle.putString("CJF_SHBH", PayConfig.termsUrl);
						strbundle.putString("merberCode", "LCB");
						strbundle.putString("toBackActivity", LCBFinanceInfoActivityAip.class.getSimpleName());
						Intent addcardIntent = new Intent(getActivity(), AddCardActivity.class);
						addcardIntent.putExtras(strbundle);
						getActivity().startActivity(addcardIntent);
					}
				});
			} else {
				if (agreementVo != null) {
					LCBBindCardActivityAip.start(getActivity(), walletResponse, PayConfig.supportPhone, PayConfig.termsUrl, PayConfig.privacyUrl,
							agreementVo.productCode, agreementVo.priceText, MerchantWebActivity.class.getSimpleName());
				}
			}
		} else if ("getDianDianDaiUrl".equals(tag)) {
			MerchantWebActivity.startWithUrl(getActivity(), result.getString("url"));
		} else if ("getMASHANGDAIToken".equals(tag)) {
			StringBuilder builder = new StringBuilder();
			AppUtils.appendFour(builder, PayConfig.appScheme, "/outer/index?visitToken=", result.getString("visitToken"), "&redirect_url=");
			MerchantWebActivity.startWithUrl(getActivity(), builder.append(PayConfig.encodedReturnUrl).toString());
		}

	}

	/**
	 * Called by the request framework when a request finishes, paired with onStartReq, so the
	 * loading dialog brackets each request.
	 */
	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
	}

	@Override
	public void onStartReq() {
		showLoadingDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume, and setUserVisibleHint when a resumed page is shown, start a full reload (banner,
		// then products), so one visit can trigger the request chain more than once.
		showLoadingDialog();
		loadBanner();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The isResumed check keeps a hint delivered before resume from loading early, leaving
		// that load to onResume.
		if (isVisibleToUser && isResumed()) {
			showLoadingDialog();
			loadBanner();
		}
	}

	/**
	 * The adapter reports taps here; the target is chosen by the view id and the type of the
	 * view's tag.
	 */
	public FinanceListAdapter.ItemClickListener itemClickListener = new FinanceListAdapter.ItemClickListener() {
		@Override
		public void onClick(View view) {
			if (R.id.tv_fund_submit == view.getId()) {
				if (PayConfig.sdkInitialized) {
					AppUtils.logEvent("threefragment", "订阅的操作");
				}
				// Saved in the field because the confirm dialogs call back later and sendSubscribe
				// reads product.
				if (view.getTag() instanceof FinanceProduct) {
					product = (FinanceProduct) view.getTag();
						// An already subscribed product offers cancellation via
						// sendSubscribe(false); otherwise subscribing goes through
						// requestSubscribe's notification check.
						if (product.subscribable) {
							DialogUtils.showConfirmDialog(getActivity(), getString(R.string.cancel_subscribe_debentur_content), getString(R.string.think_about),
									getString(R.string.cancel_subscribe), new DialogUtils.ConfirmListener() {

										@Override
										public void onConfirm() {
											sendSubscribe(false);
										}
									});

						} else {
							DialogUtils.showConfirmDialog(getActivity(), getString(R.string.subscribe_debenture_content), getString(R.string.think_about),
									getString(R.string.subscribe), new DialogUtils.ConfirmListener() {

										@Override
										public void onConfirm() {
											requestSubscribe();
										}
									});
						}

				}
				// Returning here keeps subscribe taps out of the item dispatch below.
				return;
			}
			// 仅在存在 Fragment 时处理一次
			for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
				// An Integer tag is an index into the sub-products of the first "C" entry in
				// mList, e.g. tag 2 selects that group's third sub-product.
				if (R.id.ll_child_item == view.getId() && view.getTag() instanceof Integer) {
					for (FinanceProduct item : mList) {
						if ("C".equalsIgnoreCase(item.financeBankCode)) {
							onItemAction(view.getId(), item.subProducts.get((Integer) view.getTag()));
							break;
						}
					}
				} else if (view.getTag() instanceof FinanceProduct)
					onItemAction(view.getId(), (FinanceProduct) view.getTag());
				else if (view.getTag() instanceof FinanceCellVo)
					showAnnouncement((FinanceCellVo) view.getTag());
				break;
			}
		}
	};

	/**
	 * A TZDZ link takes precedence over GGNR text; when both are blank nothing happens.
	 */
	public void showAnnouncement(FinanceCellVo vo) {
		if (null == vo) {
			return;
		}
		if (!StringUtils.isBlank(vo.TZDZ)) {
			MerchantWebActivity.launch(getActivity(), vo.TZDZ);
		} else {
			if (StringUtils.isBlank(vo.GGNR)) {
				return;
			}
			String gonggao=vo.GGNR;
			final FragmentActivity activity = getActivity();
			// The dialog is kept in the static DialogUtils.dialog, which DialogUtils.showDialog
			// then shows; each announcement replaces the previous reference.
			DialogUtils.dialog = new Dialog(activity, R.style.custom_dialog_lcb_hint);
			LayoutInflater inflater = LayoutInflater.from(activity);
			View view = inflater.inflate(R.layout.tl_dialog_for_gglb_dialog, null);
			DialogUtils.dialog.setContentView(view);
			TextView mView = (TextView) view.findViewById(R.id.tv_gglb_content);
			mView.setMovementMethod(ScrollingMovementMethod.getInstance());
			mView.setText(gonggao);
			view.findViewById(R.id.tv_gglb_sure).setOnClickListener(new DismissClickListener());

			DialogUtils.dialog.setCanceledOnTouchOutside(true);

			Window dialogWindow = DialogUtils.dialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			// Dialog width is 70% of the display width, e.g. 1080 px gives 756.
			p.width = (int) (d.getWidth() * 0.7); // 宽度
			dialogWindow.setAttributes(p);
			// Integer arithmetic on the width: 756 * 777 / 183 gives a maximum text height of 3209
			// px, and the text scrolls beyond that.
			mView.setMaxHeight(p.width*777/183);


			DialogUtils.showDialog();
		}
	}

	public final void requestSubscribe() {
		// With notifications allowed the subscription is sent directly; otherwise the user is
		// offered the settings screen.
		if (DeviceUtils.isNotificationOpAllowed(getActivity())) {// 先判断是否打开系统通知
			if (PayConfig.sdkInitialized) {
				AppUtils.logEvent("threefragment", "直接订阅了");
			}
			sendSubscribe(true);
		} else {
			DialogUtils.showConfirmDialog(getActivity(), getString(R.string.open_notification_content), getString(R.string.cancel),
					getString(R.string.go_to_setting), new DialogUtils.ConfirmListener() {

						@Override
						public void onConfirm() {
							// Settings open with request code 104, and onActivityResult retries
							// the subscription when the user returns.
							openNotificationSettings();
						}
					});
		}
	}

	/**
	 * Sends the same card query as the open-button path, but tags it for the
	 * doQueryLastestBindBankCardforQS branch; callers pass PayConfig.termsUrl.
	 */
	public final void queryBankCard(String CJF_SHBH) {
		RequestParams json = new RequestParams();
		json.put("YHBH", UserSession.userId);
		json.put("SHBH", CJF_SHBH);
		json.put("BDKZ", "01");
		RequestFactory.sendProductWallet(getActivity(), "1007_0001_15_00003_02", json,
				new ActionResponseHandler(FinanceListFragment.this, "doQueryLastestBindBankCardforQS"));

	}

	/**
	 * Dispatches a product action by the id of the tapped view; ids that match no branch do
	 * nothing.
	 */
	public void onItemAction(int id, FinanceProduct product) {

		if (R.id.tv_lcb_recharge == id) {
			// 充值
			LCBTransferInOutActivityAip.launch(getActivity(), true, product.priceText, product.reviewStatus, product.productCode, false);

		} else if (R.id.tv_lcb_open == id) {
			// Kept because the card-query response, handled later in onActionCompleted, needs this
			// product's fields.
			this.bindProduct = product;

			String CJF_SHBH = product.reviewStatus;
				RequestParams json = new RequestParams();
				json.put("YHBH", UserSession.userId);
				json.put("SHBH", CJF_SHBH);
				json.put("BDKZ", "01");
				RequestFactory.sendProductWallet(getActivity(), "1007_0001_15_00003_02", json,
						new ActionResponseHandler(this, "doQueryLatestBindBankCard"));

		} else if (R.id.iv_share_hint == id) {
			// 服务协议
			int mode=10027;
			// fixedFlag picks the agreement mode: "2" gives 10028, "3" gives 10029, and "1", null
			// or any other value keeps 10027.
			if("1".equals(product.fixedFlag)){
				mode=10027;
			}else if("2".equals(product.fixedFlag)){
				mode=10028;
			}else if("3".equals(product.fixedFlag)){
				mode=10029;
			}
			AgreementH5Activity.launch(getActivity(), mode);

		} else if (R.id.ll_djs_more == id) {
			// "I" products show a toast; other products open the list screen for that product.
			if ("I".equalsIgnoreCase(product.financeBankCode))
				Toast.makeText(getActivity(), "查看更多的券商理财产品", Toast.LENGTH_LONG).show();
			else
				DJSFinanceListActivityAip.start(getActivity(), product);

		} else if (R.id.ll_child_item == id) {

			// Products without dailyRedeem open the page at guaranteeText; the code-specific
			// handling below applies only to dailyRedeem products.
			if (!product.dailyRedeem) {
				MerchantWebActivity.launch(getActivity(), product.guaranteeText);

			} else {
				if ("I".equalsIgnoreCase(product.financeBankCode)) {

					// Saved so the later bind-card response can pass this product's codes.
					this.agreementVo = product;

					// An openable product fetches login parameters for the web page; otherwise a
					// confirmation leads to the card query.
					if (product.openable) {

						String jgbh = product.priceText;
						String cpdm = product.productCode;
						RequestParams json = new RequestParams();
						json.put("YHBH", UserSession.userId);
						json.put("JGBH", jgbh);
						json.put("CPDM", cpdm);
						json.putInt("FLAG", 3);
						RequestFactory.sendProductWallet(getActivity(), "1007_0001_60_00003_02", json,
								new ActionResponseHandler(FinanceListFragment.this, "getTrustLoginParams"));

					} else {
						DialogUtils.showConfirmDialog(getActivity(), getString(R.string.need_open_lcb_content), getString(R.string.cancel), getString(R.string.sure),
								new DialogUtils.ConfirmListener() {

									@Override
									public void onConfirm() {
										queryBankCard(PayConfig.termsUrl);
									}
								});
					}

				} else if ("L".equals(product.financeBankCode) && PayConfig.maShangDaiCode.equals(product.productCode)) {// 马上贷
					RequestParams json = new RequestParams();
					json.put("userId", UserSession.userId);
					json.put("name", UserSession.idcardName);
					json.put("idCard", UserSession.idcardNo);
					json.put("mobile", UserSession.account);
					RequestFactory.sendMemberV2(getActivity(), json, "userservice/getmsxftoken",
							new ActionResponseHandler(this, "getMASHANGDAIToken"));
				} else if ("L".equals(product.financeBankCode) && PayConfig.dianDianDaiCode.equals(product.productCode)) {// 点点贷
					RequestParams json = new RequestParams();
					json.put("userId", UserSession.userId);
					json.put("mobile", UserSession.account);
					RequestFactory.sendMemberV2(getActivity(), json, "userservice/getDddUrl", new ActionResponseHandler(this, "getDianDianDaiUrl"));
				} else if ("L".equals(product.financeBankCode) && "suixinjie".equals(product.productCode)) {// 随心借
					Toast.makeText(getActivity(), "fix me", Toast.LENGTH_SHORT).show();
				} else if ("H".equals(product.financeBankCode) && PayConfig.protocolHeader.equals(product.productCode)) {
					new ActionResultHandler((BaseActivity2) getActivity()).launchById(R.id.LIFE0036);
				} else {
					// Products matching no special case open the generic detail screen.
					DJSProductDetailActivityAip.start(getActivity(), product.productName, product.productCode, product.productType, product.priceText, product.reviewStatus);
				}
			}
		}
	}

	/**
	 * CZLX is 1 to subscribe and 0 to cancel; product must already be set by a subscribe-button
	 * tap.
	 */
	public final void sendSubscribe(boolean request) {
		showLoadingDialog();
		RequestParams json = new RequestParams();
		json.putInt("CZLX", request ? 1 : 0);
		json.put("YHBH", UserSession.userId);
		json.put("JGBH", product.priceText);
		json.put("CPDM", product.productCode);
		json.put("SJHM", UserSession.account);
		RequestFactory.sendProductWallet(getActivity(), "1007_0001_56_00003_02", json, new ActionResponseHandler(this, "subscribeDebenture"));
	}

	/**
	 * 解析零钱理财接口返回。C 类与 I 类产品各归入一个分组对象，其余产品直接加入列表。
	 * 
	 * @param result
	 */
	public final void parseProducts(JsonArray result) {
		FinanceProduct fund = new FinanceProduct(2);
		FinanceProduct debenture = new FinanceProduct(2);
		boolean addFund = false, addDebenture = false;

		for (int i = 0; i < result.size(); i++) {
			FinanceProduct product = new FinanceProduct(2, result.getParams(i));
			if ("C".equalsIgnoreCase(product.financeBankCode)) {
				if (!addFund) {
					fund.debitTag = product.debitTag;
					mList.add(fund);
					addFund = true;
				}
				if (null == fund.subProducts)
					continue;
				fund.subProducts.add(product);

			} else if ("I".equalsIgnoreCase(product.financeBankCode)) {
				if (!addDebenture) {
					debenture.financeBankCode = "I";
					debenture.subProducts = new ArrayList<>();
					mList.add(debenture);
					addDebenture = true;
				}
				if (null == debenture.subProducts)
					continue;
				debenture.subProducts.add(product);

			}else{
				mList.add(product);

				// A product whose code matches PayConfig.privacyUrl is published to
				// MerchantBasePage.adapter and its fields copied into PayConfig, which
				// queryBankCard callers and the ForQS bind-card branch read later.
				if(product.productCode.equals(PayConfig.privacyUrl)){
					MerchantBasePage.adapter=product;
					PayConfig.supportPhone = product.priceText;
					PayConfig.termsUrl = product.reviewStatus;
					PayConfig.privacyUrl = product.productCode;
				}
			}
		}
	}

	/**
	 * 解析 BKLB 与 GGLB 数据，非空时分别加入列表。
	 * 
	 * @param result
	 */
	public final void addSections(RequestParams result) {
		// BKLB is added before GGLB, and each only when non-empty.
		JsonArray bankCards = result.getArray("BKLB");
		if (!StringUtils.isBlank(bankCards)) {
			if (bankCards.size() > 0) {
				mList.add(new FinanceProduct(3, bankCards));
			}
		}
		JsonArray gonggao = result.getArray("GGLB");
		if (!StringUtils.isBlank(gonggao)) {
			if (gonggao.size() > 0) {
				mList.add(new FinanceProduct(4, gonggao));
			}
		}
	}

	@Override
	public void onActionFailed(RequestParams error, String tag) {
		// Failures of getTrustLoginParams are ignored here; any other failure ends the refresh as
		// failed and shows the server's message.
		if (!"getTrustLoginParams".equals(tag)) {
			mRefreshLayout.finishRefresh(false);
			dismissLoadingDialog();
			mAdapter.notifyDataSetChanged();
			MessageDialog.showMessage(getActivity(), error.getString("message"));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
		}
	}

	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 104 is the request code used by openNotificationSettings; returning from settings
		// re-checks the permission and subscribes only if it is now granted.
		if (requestCode == 104) {
			if (DeviceUtils.isNotificationOpAllowed(getActivity())) {// 先判断是否打开系统通知
				if (PayConfig.sdkInitialized) {
					AppUtils.logEvent("threefragment", "可以订阅了");
				}
				sendSubscribe(true);
			} else {// 通知没有开启的时候，
				if (PayConfig.sdkInitialized) {
					AppUtils.logEvent("threefragment", "通知没有开启啊");
				}
			}
		}

	}

	/**
	 * Exactly one of the three SDK-level branches sets the action and extras, matching the extras
	 * each platform level reads.
	 */
	public final void openNotificationSettings() {
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 这种方案适用于 API 26, 即8.0（含8.0）以上可以用
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("android.provider.extra.APP_PACKAGE", this.getActivity().getPackageName());
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// 这种方案适用于 API 21——25，即 5.0——7.1 之间的版本可以使用
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("app_package", this.getActivity().getPackageName());
			intent.putExtra("app_uid", this.getActivity().getApplicationInfo().uid);
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", this.getActivity().getPackageName(), null));
		}
		startActivityForResult(intent, 104);
	}
}
