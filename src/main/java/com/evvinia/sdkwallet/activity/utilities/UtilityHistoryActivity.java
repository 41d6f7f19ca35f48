/*
 * Shows the user's saved utility-payment tags as an expandable list, with one group per tag and
 * one child per saved bill item, and lets the user rename a tag, edit or delete an item, or start
 * a new payment. onResume calls loadTags, and the reply arrives in onActionCompleted under the
 * action name given to its ApiResponseHandler. That branch rebuilds labelList and typeGroups in
 * place, and onFinishReq then refreshes the adapter. Clicking a child either opens the entry
 * detail page directly or first queries extension fields, then opens UtilityQueryBillsActivity. A
 * successful rename or delete shows a toast and reloads the tags.
 */
package com.evvinia.sdkwallet.activity.utilities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.adapter.UtilityHistoryAdapter;
import app.action.ApiResponseHandler;
import app.action.RequestListener;
import app.action.ServiceRequester;
import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.dialog2.MessageDialog;
import app.finance.fragment.MerchantUtils;
import app.helper.CheckUtil;
import app.model.UserSession;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.BillCountActivityAip;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.CustomExpandableListView;
import com.evvinia.sdkwallet.ui.SlideLinearLayout;
import com.evvinia.sdkwallet.vo.BillSelectInfoVo;
import com.evvinia.sdkwallet.vo.UtilityLableVo;
import com.evvinia.sdkwallet.vo.UtilityTypeVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName UtilityHistoryActivity
 * @Description 生活缴费：缴费历史记录
 */
public class UtilityHistoryActivity extends BaseActivity2 implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, UtilityHistoryAdapter.OnItemBtnClickListener,
		RequestListener, SlideLinearLayout.OnSlideListener {

	/**
	 * setmUtilityTypes and the adapter both receive typeGroups itself, so the data lists must be
	 * changed in place and never reassigned.
	 */
	public CustomExpandableListView utilityListView;
	public UtilityHistoryAdapter utilityAdapter;
	/**
	 * The row currently slid open, or null; kept so that sliding another row can close it.
	 */
	public SlideLinearLayout openSlideLayout;
	
	public PopupWindow popupWindow;
	public Button moreButton;
	
	/**
	 * labelList and typeGroups are parallel: index i of each describes the same tag, and both
	 * adapter callbacks and click handlers index them with the same group position.
	 */
	public List<UtilityLableVo> labelList = new ArrayList<UtilityLableVo>();
	public List<ArrayList<UtilityTypeVo>> typeGroups = new ArrayList<ArrayList<UtilityTypeVo>>();
	/**
	 * Set in onChildClick and read again in the doQueryItemExts branch, after the asynchronous
	 * reply arrives.
	 */
	public UtilityLableVo currentLabel;
	public UtilityTypeVo currentType;
	
	@Override
	public void init() {
		getTitlebarView().setTitleText("生活缴费");
		utilityListView = (CustomExpandableListView) findViewById(R.id.elv_utility_list);
		moreButton = (Button) findViewById(R.id.btn_more_utility);
		moreButton.setOnClickListener(this);
		utilityListView.setOnChildClickListener(this);
		Button btn = getTitlebarView().getRightBtn();
		// The title bar's right button is resized to wrap its width so the longer label text fits.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
		layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		btn.setText("缴费记录");
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(this);
		utilityAdapter = new UtilityHistoryAdapter(this, labelList, typeGroups);
		utilityAdapter.itemButtonListener = this;
		utilityListView.setAdapter(utilityAdapter);
		utilityListView.setmUtilityTypes(typeGroups);
		// 初始化弹出更多
		ColorDrawable drawable = new ColorDrawable(0x7F000000);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View view = inflater.inflate(R.layout.popup_utility_more, null);
		popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		// A non-null background drawable is what lets setOutsideTouchable dismiss the popup on
		// older platform versions; the colour also dims the screen behind it.
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setFocusable(true);
		popupWindow.update();
		LinearLayout elecLayout = (LinearLayout) view.findViewById(R.id.ll_electric);
		LinearLayout waterLayout = (LinearLayout) view.findViewById(R.id.ll_water);
		LinearLayout gasLayout = (LinearLayout) view.findViewById(R.id.ll_gas);
		Button cancalButton = (Button) view.findViewById(R.id.btn_popup_cancal);
		elecLayout.setOnClickListener(this);
		waterLayout.setOnClickListener(this);
		gasLayout.setOnClickListener(this);
		cancalButton.setOnClickListener(this);
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_utility_history, FLAG_TITLE_LINEARLAYOUT);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			long id) {
		currentLabel = labelList.get(groupPosition);
		currentType = typeGroups.get(groupPosition).get(childPosition);
		// Items with extension info need their extension fields fetched first, so the launch is
		// deferred to the doQueryItemExts branch of onActionCompleted.
		if (currentType.isAddInfo()) {
			long id2 = currentType.getId();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", UserSession.userId);
			params.put("itemId", id2);
			ApiResponseHandler handler = new ApiResponseHandler(this, "doQueryItemExts");
			handler.pendingMessage = "历史缴费记录的扩展字段查询";
			ServiceRequester.instance
					.sendWebRequest(mActivity, "", "selectQueryExt", null, params, handler);
		} else {
			// 判断水电气的类型
			if(CheckUtil.isBlank(currentType.getItemType())) {
				
				// A blank item type stops here because Long.parseLong below would throw
				// NumberFormatException on it.
				showShortToast("水电煤类型不能为空");
				return false;
			}
			// Items without extension info open the detail page with only the type, tag and
			// company; the other fields are left blank or 0.
			UtilityEntranceDetailActivity.launch(mActivity, Long.parseLong(currentType.getItemType()), "", "",
					currentType.getTagId(), "", 0, "", currentType.getCompanyId());
		}
		// Returning false leaves the list view's default child-click handling in place.
		return false;
	}

	@Override
	public void onItemBtnClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_modify) {
			// 不做处理
		} else if (id == R.id.tv_modify) {
			// 修改标签名称
			EditText tagNameEdit = utilityAdapter.editingText;
			// The adapter leaves editingText null when no tag name is being edited, and then
			// nothing is sent.
			if (tagNameEdit == null) {
				return;
			}
			// The adapter records which group is being renamed; its tagId is read from labelList
			// at that index.
			int position = utilityAdapter.modifyGroupPosition;
			String newTagName = tagNameEdit.getText().toString();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", UserSession.userId);
			params.put("tagId", labelList.get(position).getTagId());
			params.put("tagName", newTagName);
			ApiResponseHandler handler = new ApiResponseHandler(this, "doUpdateTag");
			handler.pendingMessage = "修改标签名称";
			ServiceRequester.instance.sendWebRequest(mActivity, "", "updateTag", null, params, handler);
		} else if (id == R.id.tv_modify_type) {
			// clickedGroupPosition and clickedChildPosition are set by the adapter for the row
			// whose button was pressed.
			UtilityLableVo labelVo = labelList.get(utilityAdapter.clickedGroupPosition);
			UtilityTypeVo typeVo = typeGroups.get(utilityAdapter.clickedGroupPosition)
					.get(utilityAdapter.clickedChildPosition);
			if(CheckUtil.isBlank(typeVo.getItemType())) {
				showShortToast("水电煤类型不能为空");
				return;
			}
			if (typeVo.isAddInfo()) { // 跳转到有扩展项
				// Passes "1" in the slot where onChildClick passes an empty string, plus the
				// stored company, bill key, item id and area when the item has extension info.
				UtilityEntranceDetailActivity.launch(mActivity, Long.parseLong(typeVo.getItemType()),
						typeVo.getCompanyName(), typeVo.getBillKey(), typeVo.getTagId(), "1", typeVo.getId(),
						typeVo.getAreaId(), typeVo.getCompanyId());
			} else { // 跳转到无扩展项页面
				UtilityEntranceDetailActivity.launch(mActivity, Long.parseLong(typeVo.getItemType()), "", "",
						typeVo.getTagId(), "1", 0, "", "");
			}
		} else if (id == R.id.tv_delete_type) {
			// Only userId and itemId are sent; on success the doDeleteTagItem branch shows a toast
			// and reloads.
			long itemId = typeGroups.get(utilityAdapter.clickedGroupPosition)
					.get(utilityAdapter.clickedChildPosition).getId();
			Map<String, Object> paramsDelete = new HashMap<String, Object>();
			paramsDelete.put("userId", UserSession.userId);
			paramsDelete.put("itemId", itemId);
			MerchantUtils.deleteTagItem(mActivity, paramsDelete, new ApiResponseHandler(this, "doDeleteTagItem"));
		}
	}

	/**
	 * Called from onResume and after every successful rename or delete; the reply is handled in
	 * the doGetTagsById branch.
	 */
	public final void loadTags() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", UserSession.userId);
		MerchantUtils.queryTagsById(mActivity, params, new ApiResponseHandler(this, "doGetTagsById"));
	}

	@Override
	public void onSlideStateChanged(View slideView, int state) {
		// Only one row stays open: a state change from any other row resets the one remembered
		// here.
		if (openSlideLayout != null && openSlideLayout != slideView) {
			openSlideLayout.reset();
		}
		// 2: the slide view has been opened
		if (state == 2) {
			openSlideLayout = (SlideLinearLayout) slideView;
		}
	}
	
	@Override
	public void onActionCompleted(RequestParams response, String action) {
		if ("doGetTagsById".equals(action)) {
			// Both lists are cleared before refilling, so a blank or empty "historys" array leaves
			// the list empty.
			labelList.clear();
			typeGroups.clear();
			JsonArray tags = response.getJsonArray("historys");
			if(!CheckUtil.isBlank(tags) && tags.length() > 0) {
				
				for (int i = 0,len = tags.length(); i < len; i++) {
					RequestParams tagParams = tags.getObject(i);
					labelList.add(new UtilityLableVo(tagParams));
					JsonArray utilityArr = tagParams.getJsonArray("tagItems");
					// Every tag gets an entry, empty for a tag with no items, so typeGroups keeps
					// the indices of labelList.
					ArrayList<UtilityTypeVo> typeList = new ArrayList<UtilityTypeVo>();
					typeGroups.add(typeList);
					if (!CheckUtil.isBlank(utilityArr) && utilityArr.length() > 0) {
						for (int j = 0, length = utilityArr.length(); j < length; j++) {
							RequestParams utlityItem = utilityArr.getObject(j);
							typeList.add(new UtilityTypeVo(utlityItem));
						}
						// Only groups that have items are expanded; index i is valid because
						// labelList and typeGroups were appended in the same order.
						utilityListView.expandGroup(i);
					}
				}
			}
		} else {
			// Rename and delete fall through to the toast and reload below; the extension query
			// returns early; unknown actions do nothing.
			String msg = "";
			if ("doUpdateTag".equals(action)) {
				msg = "修改成功";
			} else if ("doDeleteTagItem".equals(action)) {
				msg = "删除成功";
			} else if ("doQueryItemExts".equals(action)) {
				// Each name field1 to field4 fills the matching slot. For example, an entry with
				// queryExtName "field2" sets ext2 to its queryExtValue; other names are ignored,
				// and a repeated name overwrites the earlier value.
				String ext1 = "", ext2 = "", ext3 = "", ext4 = "";
				JsonArray exts = response.getJsonArray("queryExts");
				if (!CheckUtil.isBlank(exts) && exts.length() > 0) {
					for (int m = 0; m < exts.length(); m++) {
						RequestParams queryExt = exts.getObject(m);
						if (queryExt.getString("queryExtName").equals("field1")) {
							ext1 = queryExt.getString("queryExtValue");
						} else if (queryExt.getString("queryExtName").equals("field2")) {
							ext2 = queryExt.getString("queryExtValue");
						} else if (queryExt.getString("queryExtName").equals("field3")) {
							ext3 = queryExt.getString("queryExtValue");
						} else if (queryExt.getString("queryExtName").equals("field4")) {
							ext4 = queryExt.getString("queryExtValue");
						}
					}
				}
				// 判断水电气的类型
				if(CheckUtil.isBlank(currentType.getItemType())) {
					
					showShortToast("水电煤类型不能为空");
					return;
				}
				// The tag id and name come from currentLabel, and the rest from currentType, both
				// saved when the child was clicked.
				UtilityQueryBillsActivity.start(mActivity, currentType.getBillKey(), currentType.getCompanyId(),
						currentLabel.getTagId(), currentLabel.getTagName(), "2", Long.parseLong(currentType.getItemType()),
						ext1, ext2, ext3, ext4, currentType.getCompanyName(), false, "");
				return;
			} else {
				return;
			}
			// Reloading after the toast makes the list reflect the renamed tag or removed item.
			showShortToast(msg);
			loadTags();
		}
	}

	@Override
	public void onActionFailed(RequestParams response, String action) {
		// Every failed action is handled the same way, by showing the response's message in a
		// dialog.
		MessageDialog.showMessage(mActivity, response.getString("message"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_more_utility) {
			// The popup is full-screen, so anchoring it at the bottom only sets its gravity.
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		} else if (id == R.id.btn_right) {
			Intent intent = new Intent(this, BillCountActivityAip.class);
			// Opens the bill list with a BillSelectInfoVo passed as the "filter" extra.
			intent.putExtra("filter", new BillSelectInfoVo(5, "缴费记录", "#2979d2"));
			startActivity(intent);
		} else if (id == R.id.ll_electric) {
			// Each of the three popup entries passes its own fixed item-type code, with an empty
			// tag, id and company.
			UtilityEntranceDetailActivity.launch(mActivity, 2L, "", "", 0, "", 0, "", "");
		} else if (id == R.id.ll_water) {
			UtilityEntranceDetailActivity.launch(mActivity, 1L, "", "", 0, "", 0, "", "");
		} else if (id == R.id.ll_gas) {
			UtilityEntranceDetailActivity.launch(mActivity, 3L, "", "", 0, "", 0, "", "");
		} else if (id == R.id.btn_popup_cancal) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onFinishReq() {
		dismissLoadingDialog();
		// Runs after every request, which is how the rebuilt lists, or unchanged ones after a
		// failure, become visible.
		utilityAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume shows changes made in the screens launched from here, and
		// closes a popup left open when the user navigated away.
		loadTags();
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onStartReq() {
		// Paired with onFinishReq, which hides the loading dialog when the request ends.
		showLoadingDialog();
	}

}
