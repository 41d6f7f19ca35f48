/*
 * Loads and shows the banks that support card payment for a merchant and card type. The
 * constructor sends the request and builds an empty vertical RecyclerView. For the
 * "doGetSupportCard" action, onActionCompleted parses hot and other banks and calls
 * showSupportCards. That method sorts the list, shows the hot banks as a header, adds section
 * headers and dividers, then posts a BankLimit on EventBus. A loading dialog brackets the request
 * when the context is a SupportBankCardsActivity.
 */
package app.picker;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.RequestListener;
import app.action.ActionResponseHandler;
import app.action.RequestFactory;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.adapter.HeaderFooterAdapter;
import app.dialog2.MessageDialog;
import app.util.AppUtils;
import app.helper.BankCardListAdapter;
import app.helper.ObjectUtils;
import app.model.BankLimit;
import app.picker.model.CardSorter;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.SupportBankCardsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：特约-支付-交易指引-支持的银行列表
 */
public class SupportCardListView implements RequestListener {
	public Context context;
	public String mchtId;
	/**
	 * Default only; the constructor always replaces it with its argument.
	 */
	public String cardType = "00";
	public RecyclerView recyclerView;
	/**
	 * Hot banks appear twice: as the header list and appended to cardList.
	 */
	public List<BankLimit> hotCardList = new ArrayList<>();//热门银行
	public List<BankLimit> cardList = new ArrayList<>();//支持的所有银行
	public SupportCardAdapter cardAdapter;

	public SupportCardListView(Context context, String mchtId, String cardType) {
		new ArrayList<>();
		this.context = context;
		this.mchtId = mchtId;
		this.cardType = cardType;
		//获取支持的银行列表
		RequestParams requestParams = new RequestParams();
		requestParams.put("mchtId", this.mchtId);
		requestParams.put("cardType", this.cardType);
		// The action name given to the handler is the one onActionCompleted checks for.
		RequestFactory.sendProductWallet(context, "1006_0002_04_00003_02", requestParams, new ActionResponseHandler(this, "doGetSupportCard"));

		//构建布局
		recyclerView = new RecyclerView(context);
		ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(ViewGroup
				.LayoutParams.MATCH_PARENT,ViewGroup
				.LayoutParams.MATCH_PARENT);
		recyclerView.setLayoutParams(params);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
	}

	/**
	 * 支持的银行卡适配器
	 */
	public class SupportCardAdapter extends BankCardListAdapter<BankLimit> {
		public SupportCardAdapter(Context context, int layoutId,
				List<BankLimit> list) {
			super(context, layoutId, list);
		}
	}

	/**
	 * 头部适配器，头部列表用外部视图的上下文
	 */
	public class HeaderAdapter extends HeaderFooterAdapter {
		public final SupportCardListView outer = SupportCardListView.this;

		public HeaderAdapter(RecyclerView.Adapter innerAdapter) {
			super(innerAdapter);
		}
	}

	/**
	 * 显示支持的银行卡列表
	 */
	public final void showSupportCards() {
		// Sorts cardList in place; the adapter and the header decoration both use this same list.
		new CardSorter().sort(cardList);
		cardAdapter = new SupportCardAdapter(context,R.layout.item_hlc_support_card_list,cardList);
		HeaderFooterAdapter headerFooterAdapter = new HeaderAdapter(cardAdapter);
		CardHeaderDecoration cardHeaderDecoration = new CardHeaderDecoration(context, cardList);
		// A 25 dp header height and, below, 16 sp text, both converted to pixels for the current
		// display.
		cardHeaderDecoration.headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
		// backgroundColor and textColor are static, so they apply to every CardHeaderDecoration
		// instance.
		CardHeaderDecoration.backgroundColor = 0xffefefef;
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.getResources().getDisplayMetrics());
		cardHeaderDecoration.textPaint.setTextSize(textSize);
		CardHeaderDecoration.textColor = context.getResources().getColor(R.color.ime_text_color);
		// One header row when hot banks exist, none otherwise.
		cardHeaderDecoration.headerCount = hotCardList.size() > 0 ? 1 : 0;
		recyclerView.addItemDecoration(cardHeaderDecoration);
		recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
		if (hotCardList.size() > 0) {
			int headerLayoutId = R.layout.tl_app_item_support_bank_card_head_view_0;
			List<BankLimit> headerData = hotCardList;
			if (headerFooterAdapter.headers.size() > 0) {
				// 已有头部时替换第一个头部
				SparseArrayCompat header = new SparseArrayCompat<>(10);
				// The replacement maps the hot-bank header layout id to the hot list and puts that
				// map in slot 0.
				header.put(headerLayoutId, headerData);
				SparseArrayCompat headers = headerFooterAdapter.headers;
				headers.setValueAt(0, header);
			} else {
				headerFooterAdapter.headers.size();
				headerFooterAdapter.addHeader(headerLayoutId, headerData);
			}
		}
		recyclerView.setAdapter(headerFooterAdapter);
		// Posts a new BankLimit, built with no arguments, on the default bus once the list is in
		// place.
		EventBus.getDefault().post(new BankLimit());
	}

	@Override
	public void onStartReq() {
		if (context instanceof SupportBankCardsActivity) {
			((SupportBankCardsActivity) context).showLoadingDialog();
		}
	}

	@Override
	public void onFinishReq() {
		if (context instanceof SupportBankCardsActivity) {
			((SupportBankCardsActivity) context).dismissLoadingDialog();
		}
	}

	@Override
	public void onActionCompleted(RequestParams params, String actionName) {
		if ("doGetSupportCard".equals(actionName)) {
			// A blank response is logged and leaves both lists as they were.
			if (ObjectUtils.isBlank(params)) {
				AppUtils.logError("返回报文为空", "返回报文为空");
				return;
			}
			JsonArray dataArrayNo = params.getJsonArray("unhotdata");
			JsonArray dataArray = params.getJsonArray("hotdata");

			// A blank "unhotdata" array also stops here, before the lists are cleared, even if
			// "hotdata" has entries, so nothing is redrawn.
			if (ObjectUtils.isBlank(dataArrayNo)) {
				return;
			}
			hotCardList.clear();
			if (!ObjectUtils.isBlank(dataArray)) {
				for (int i = 0; i < dataArray.size(); i++) {
					BankLimit bankLimit = new BankLimit(dataArray.get(i));
					hotCardList.add(bankLimit);
				}
			}
			cardList.clear();
			for (int i = 0; i < dataArrayNo.size(); i++) {
				BankLimit bankLimit = new BankLimit(dataArrayNo.get(i));
				cardList.add(bankLimit);
			}
			// Example: 5 other banks and 2 hot ones give cardList 7 entries before sorting, and
			// headerCount becomes 1.
			cardList.addAll(hotCardList);
			showSupportCards();
		}
	}

	@Override
	public void onActionFailed(RequestParams mapParams, String actionName) {
		// Shows the "message" field of the failure parameters.
		MessageDialog.showMessage(context, mapParams.getString("message"));
	}
}
