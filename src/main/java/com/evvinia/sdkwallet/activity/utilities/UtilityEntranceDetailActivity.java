/*
 * Collects what a utility payment needs: the user picks a city, a billing company and a tag, and
 * enters an account key, then the screen opens UtilityQueryBillsActivity and closes. init binds
 * the views and sends the start-up requests for cities, tags and, when launched prefilled, the
 * company list. Every reply comes back through onActionCompleted, which tells replies apart by the
 * action string given to each ApiResponseHandler. A chosen company, either picked in the child
 * list screen or matched from the prefilled id, reaches applyCompany; it rebuilds the layout, runs
 * init again and adds extra input rows from the company's pageExts JSON. setFieldValue stores the
 * values of those rows in field1Value to field4Value, which the next-step click checks and passes
 * on.
 */
package com.evvinia.sdkwallet.activity.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.action.ApiResponseHandler;
import app.action.RequestListener;
import app.action.ServiceRequester;
import app.action.json.JsonArray;
import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.adapter.JiaofeiTagAdapter;
import app.finance.fragment.MerchantUtils;
import app.dialog2.MessageDialog;
import app.helper.DensityUtils;
import app.helper.StringUtils;
import app.model.UserSession;
import app.ui.fragment.AppResourceIds;
import app.pay.settings.PayConfig;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.base.BaseActivity2;
import com.evvinia.sdkwallet.ui.TitleBarView;
import com.evvinia.sdkwallet.vo.JiaofeiAvailableItem;
import com.evvinia.sdkwallet.vo.JiaofeiCityVo;
import com.evvinia.sdkwallet.vo.JiaofeiCompanyVo;
import com.evvinia.sdkwallet.vo.JiaofeiCustTypeVo;
import com.evvinia.sdkwallet.vo.JiaofeiTagVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles its own clicks, tag grid clicks and long clicks, and network callbacks, so every
 * listener in the screen points back to this instance.
 */
public class UtilityEntranceDetailActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RequestListener {
    /** 生活缴费入口   */
    //preset 预设
    //scan 扫描
    public InputMethodManager inputMethodManager;
    /**
     * Row that opens city selection; it is made invisible when the screen is launched with a
     * company and key already set.
     */
    public LinearLayout cityLayout;
    public RelativeLayout unitSelectLayout;
    public LinearLayout fieldsLayout;
    /**
     * Shown in place of hasFieldsLayout when no city matched or the service reports the item type
     * as unavailable.
     */
    public LinearLayout noFieldsLayout;
    public LinearLayout hasFieldsLayout;

    /**
     * Shows areaName; it is refreshed only when init runs again.
     */
    public TextView cityView;
    public TextView companyNameView;
    public TextView companyRemarkView;
    public TextView billKeyTypeView;
    public EditText billKeyEdit;
    public ImageView typeIcon;       //缴费账户图标
    public ImageView scanIcon;       //billKeyType=1 时显示，用于扫描
    public GridView tagGrid;
    public Button nextButton;
    public TextView errorInfoView;

    /**
     * Name used for the fuzzy match against the city list; a matched name is written back to the
     * SDMAreaName preference.
     */
    public String areaName = "";
    public String areaId = "";

    /**
     * Set from the selected company and sent to the bill query screen on next step.
     */
    public String companyId;
    public String companyName;
    public String billKeyTypeName;
    /**
     * Passed to the company list screen so it can mark the current choice.
     */
    public String selectedCompanyId;

    /**
     * Regex and alert text of the selected company; the next-step click matches the trimmed
     * account key against the regex and shows the alert text on a mismatch.
     */
    public String companyRegexStr;
    public String companyAlertMsg;
    /**
     * Set from the area picker's result; when true, init asks for the available item types right
     * away and does not read intent extras.
     */
    public Boolean isCallBack = false;
    /**
     * Set when a company is applied with the isNewCompany extra; it also stops init from reading
     * intent extras again.
     */
    public Boolean isNewCompany = false;
    /**
     * Starts true so the input area stays visible until the types reply reports the status of this
     * itemType.
     */
    public Boolean typeAvailable = true;
    public Long itemType = 1L; //缴费类型 1-水费，2-电费，3-燃气费
    /**
     * Tag to preselect when the tag list arrives; 0 means the first tag is selected instead.
     */
    public Long initialTagId = 0L;
    public Long initialItemId = 0L;
    public String initialCompanyName = "";
    public String initialBillkey = "";
    /**
     * Preset area and company from launch; presetCompanyId is matched against the company list so
     * that company is applied with no user pick.
     */
    public String presetAreaId = "";
    public String presetCompanyId = "";
    public RelativeLayout tagFieldsLayout;
    /**
     * Adapter over tagList; after the tags reply, the list ends with one placeholder entry with id
     * -1 that opens the add-tag dialog.
     */
    public JiaofeiTagAdapter tagAdapter;
    /**
     * True when launched with both company name and account key; the unit row is then locked and
     * the key is restored after a company is applied.
     */
    public boolean prefilled = false;
    public String billkey = "";
    public String itemIdText = "";
    public String newTagName = "";
    /**
     * Tag chosen for deletion by a delete icon; deleteTag sends it.
     */
    public Long tagIdToDelete = 0l;
    public String tagNameToDelete;
    /**
     * Tag id and name sent to the bill query screen; they change on tag replies, taps and added
     * tags.
     */
    public Long selectedTagId = 0l;
    public String selectedTagName="";

    /**
     * Defaults to "1"; a company whose billKeyType is 1 switches it to "3".
     */
    public String queryType;
    /**
     * Values of the extension fields, filled by setFieldValue according to each view's tag and
     * sent to the bill query screen.
     */
    public String field1Value="";
    public String field2Value="";
    public String field3Value="";
    public String field4Value="";
    /**
     * Each points to the last row of its kind built by applyCompany and stays null until such a
     * row exists.
     */
    public TextView monthView;
    public TextView typeView;
    public EditText fieldEdit;
    /**
     * From the type in an input row's pageExtValue JSON; "1" shows the yuan label and converts the
     * value with toYuanDigits before storing it.
     */
    public String fieldType = "";
    public String fieldRegex = "";
    public String fieldAlertMsg = "";

    // tag标签
    public List<JiaofeiTagVo> tagList = new ArrayList<JiaofeiTagVo>();

    /**
     * Called by the base activity to inflate the screen; applyCompany and the area result repeat
     * the same setContentView call before init.
     */
    @Override
    public void setLayout() {
        setContentView(R.layout.activity_utility_entrance_detail, FLAG_TITLE_LINEARLAYOUT);
    }

    /**
     * Runs on first start and again after every setContentView in applyCompany and
     * onActivityResult, so each view field is looked up again from the new layout.
     */
    @Override
    public void init() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard closed when the screen opens, even though billKeyEdit can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        cityLayout = (LinearLayout)findViewById(R.id.ll_select_city);
        cityLayout.setOnClickListener(this);

        fieldsLayout = (LinearLayout)findViewById(R.id.ll_jiaofei_fields);
        hasFieldsLayout = (LinearLayout)findViewById(R.id.ll_jiaofei_has_fields);
        noFieldsLayout = (LinearLayout)findViewById(R.id.ll_jiaofei_no_fields);
        TextView noFieldsHintView = (TextView)findViewById(R.id.tv_jiaofei_no_fields_hint);
        cityLayout.setVisibility(View.VISIBLE);
        hasFieldsLayout.setVisibility(View.VISIBLE);
        noFieldsLayout.setVisibility(View.GONE);

        typeIcon = (ImageView)findViewById(R.id.iv_jiaofei_type);
        scanIcon = (ImageView)findViewById(R.id.iv_scan_barcode);
        cityView = (TextView)findViewById(R.id.tv_jiaofei_city);
        companyNameView = (TextView)findViewById(R.id.tv_jiaofei_unit_name);
        billKeyTypeView = (TextView)findViewById(R.id.tv_jiaofei_billkey);
        errorInfoView = (TextView)findViewById(R.id.tv_error_info);
        companyRemarkView = (TextView)findViewById(R.id.tv_company_remark);
        billKeyEdit = (EditText)findViewById(R.id.etv_billkey_hint);

        tagFieldsLayout = (RelativeLayout)findViewById(R.id.rl_tag_fields);
        tagGrid = (GridView)findViewById(R.id.gv_jiaofei_labels);
        tagGrid.setOnItemClickListener(this);
        tagGrid.setOnItemLongClickListener(this);
        unitSelectLayout = (RelativeLayout)findViewById(R.id.rl_select_jiaofei_unit);
        unitSelectLayout.setOnClickListener(this);
        nextButton = (Button)findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(this);

        // Cleared on every run so the prefilled branch below only fires when the intent extras are
        // read again.
        initialCompanyName = "";
        initialBillkey = "";
        initialTagId = isCallBack || isNewCompany ? initialTagId : 0L; // laid out again: the opening tag stays
        // Reset to the default here; applyCompany may change it afterwards for scan-type
        // companies.
        queryType = "1";
        initialItemId = initialTagId;

        /** activity之间状态传递 */
        if (getIntent()!=null && getIntent().getExtras()!=null && isCallBack!=true && isNewCompany!=true){
            areaName = DensityUtils.getPreference(mActivity, "SDMAreaName");
            areaName = StringUtils.isBlank(areaName) ? "" : areaName;

            areaId = DensityUtils.getPreference(mActivity, "");
            areaId = StringUtils.isBlank(areaId) ? "" : areaId;

            // getLong returns 0 when the extra is absent, which matches none of the icon cases
            // below.
            itemType = getIntent().getExtras().getLong("itemType");
            initialCompanyName = getIntent().getExtras().getString("companyName");
            initialBillkey = getIntent().getExtras().getString("billkey");
            initialTagId=getIntent().getExtras().getLong("tagId");
            queryType = getIntent().getExtras().getString("queryType");
            queryType = StringUtils.isBlank(queryType) ? "1" : queryType;
            initialItemId=getIntent().getExtras().getLong("itemId");
            presetAreaId = getIntent().getExtras().getString("areaId");
            presetCompanyId = getIntent().getExtras().getString("companyId");
        }

        TitleBarView titleBarView = (TitleBarView)findViewById(AppResourceIds.titleBarId);
        // Title comes from the PayConfig name table keyed by itemType.
        titleBarView.setTitle(PayConfig.itemTypeNames.get(Long.valueOf(itemType.longValue())));
        // Only types 1, 2 and 3 get an icon; other values keep the layout's default image.
        if (itemType==1){
            typeIcon.setImageResource(R.drawable.sdm_icon_water);
        }else if (itemType == 2) {
            typeIcon.setImageResource(R.drawable.sdm_icon_electricity);
        }else if (itemType == 3) {
            typeIcon.setImageResource(R.drawable.sdm_icon_gas);
        }

        // The adapter wraps the same tagList the reply handlers change, so notifyDataSetChanged is
        // enough to redraw it.
        tagAdapter = new JiaofeiTagAdapter(mActivity, tagList);
        tagGrid.setAdapter(tagAdapter);

        nextButton.setText("");
        cityView.setText(areaName);
        String cityIdTmpStr = DensityUtils.getPreference(mActivity, "");
        if(StringUtils.isBlank(cityIdTmpStr)){//未选择城市时才请求城市列表
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", UserSession.userId);
            params.put("sort", "");
            if (!StringUtils.isBlank("")) {
                params.put("firstPinyin", "");
            }
            // The reply goes to the getAvailableJiaofeiCitys branch, which matches the stored city
            // name.
            MerchantUtils.queryAreasByFirstLetter(mActivity, params, new ApiResponseHandler(UtilityEntranceDetailActivity.this, "getAvailableJiaofeiCitys"));
        }


        // After an area result the city list is not needed, so the item types are asked for the
        // area just chosen.
        if (isCallBack){
            loadAvailableTypes();
        }

        // Prefilled launch: both the company name and the account key must be non-blank.
        if (!StringUtils.isBlank(initialCompanyName) && !StringUtils.isBlank(initialBillkey)){
            companyNameView.setText(initialCompanyName);
            unitSelectLayout.setClickable(false);
            // A preset area from the launch extras takes priority over the stored one.
            areaId = StringUtils.isBlank(presetAreaId) ? areaId : presetAreaId;
            billKeyEdit.setText(initialBillkey);
            cityLayout.setVisibility(View.INVISIBLE);
            nextButton.setText("");
            prefilled = true;
            billkey=initialBillkey;
            DensityUtils.setPreference(mActivity,"oldBillkey",billkey);//保存原 billkey
            itemIdText = (initialItemId + "");
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", UserSession.userId);
            params.put("itemType", itemType);
            params.put("areaId", areaId);
            // The reply looks for presetCompanyId and applies that company; when it runs init
            // again, initialCompanyName is blank, so this request is not sent again.
            MerchantUtils.queryCompanysList(mActivity, params, new ApiResponseHandler(UtilityEntranceDetailActivity.this, "getJiaofeiCompanysListForCurrent"));
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", UserSession.userId);
        // Tags are requested on every run of init, and the reply rebuilds tagList from scratch.
        MerchantUtils.queryTagsById(mActivity, params, new ApiResponseHandler(UtilityEntranceDetailActivity.this, "queryAvailableTags"));
    }


    /** 根据城市查询可用缴费类型:水电燃气 */
    public final void loadAvailableTypes(){
        // Called from init after an area result and after a city match; the reply may hide the
        // input area for the current itemType.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", UserSession.userId);
        params.put("areaId", areaId);
        MerchantUtils.queryAvailableItemTypes(mActivity, params, new ApiResponseHandler(UtilityEntranceDetailActivity.this, "getAvailableJiaofeiTypes"));
    }

    /** 新增标签 */
    public final void addTag(){
        // Sends newTagName, which the dialog or the previous value supplies; the reply appends the
        // tag with the id the server returns.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", UserSession.userId);
        params.put("tagName", newTagName);
        ApiResponseHandler responseHandler = new ApiResponseHandler(UtilityEntranceDetailActivity.this, "");
        // The pendingMessage is set for this request on its own handler before it is sent.
        responseHandler.pendingMessage = "";
        ServiceRequester.INSTANCE.sendWebRequest(mActivity, "", "addTag", null, params, responseHandler);
    }

    /** 删除标签 */
    public final void deleteTag(){
        // Sends tagIdToDelete, chosen from a delete icon and confirmed in the dialog.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", UserSession.userId);
        params.put("tagId", tagIdToDelete);
        ApiResponseHandler responseHandler = new ApiResponseHandler(UtilityEntranceDetailActivity.this, "");
        responseHandler.pendingMessage = "";
        ServiceRequester.INSTANCE.sendWebRequest(mActivity, "", "deleteTag", null, params, responseHandler);
    }

    /**
     * Handles every successful reply; the branches for cities, types and companies return early,
     * while the tag branches fall through to refresh the grid.
     */
    @Override
    public void onActionCompleted(RequestParams jo, String action) {
        // The tag reply replaces the whole list and preselects the entry whose id equals
        // initialTagId (Long equals, so values are compared, not references).
        if ("queryAvailableTags".equals(action)) {     //查询已存在的标签
            JsonArray tagsArr = jo.getArray("historys");
            tagList.clear();
            for (int j = 0; j < tagsArr.size(); j++) {
                JiaofeiTagVo tagVo = new JiaofeiTagVo(tagsArr.getObject(j));
                tagList.add(tagVo);
                if (tagVo.getTagId().equals(initialTagId)){
                    tagVo.setIsSelected(true);
                    selectedTagId = tagVo.getTagId();
                    selectedTagName = tagVo.getTagName();
                }
            }
            // An empty reply triggers addTag with the current newTagName and returns before the
            // grid refreshes.
            if (tagList.size()==0){
                addTag();
                return;
            }
            // Counts entries with id -1 so only one placeholder is appended, and it always goes
            // last; for example, tags 5 and 7 become [5, 7, -1].
            int i=0;
            for (JiaofeiTagVo tagVo : tagList){
                if (tagVo.getTagId().equals(-1l)){
                    i++;
                }
            }
            if (i==0){
                JiaofeiTagVo tagVo = new JiaofeiTagVo((long) -1,"");
                tagList.add(tagVo);
            }
            // With no initial tag, the first entry is selected and its delete flag is cleared; in
            // the example above, tag 5 is selected.
            if (initialTagId.equals(0l)){
                selectedTagId = tagList.get(0).getTagId();
                selectedTagName = tagList.get(0).getTagName();
                tagList.get(0).setIsSelected(true);
                tagList.get(0).setDelFlag(false);
            }
        }else if ("".equals(action)){
            Long tagId = jo.getLong("tagId", 0L);
            JiaofeiTagVo tagVo = new JiaofeiTagVo(tagId, newTagName);

            // Removes the trailing placeholder, appends the new tag, then adds a fresh placeholder
            // so it stays last; for example, [5, -1] plus 9 gives [5, 9, -1].
            if (tagList.size() > 0) {
                tagList.remove(tagList.size() - 1);
            }
            tagList.add(tagVo);
            tagList.add(new JiaofeiTagVo((long) -1,""));

            // Only the new tag ends up selected, and it becomes the tag sent on next step.
            for (JiaofeiTagVo tagVo1 : tagList) {
                if (tagVo1.getTagId().equals(tagId)) {
                    tagVo1.setIsSelected(true);
                    selectedTagId = tagId;
                    selectedTagName = newTagName;
                } else {
                    tagVo1.setIsSelected(false);
                }
            }
        }else if ("".equals(action)) {
            for (JiaofeiTagVo tagVo : tagList){
                if (tagVo.getTagId().equals(tagIdToDelete)){
                    tagList.remove(tagVo);
                    break;
                }
            }
        }else if ("getAvailableJiaofeiCitys".equals(action)){
            JsonArray tagsArr = jo.getArray("cityList");
            List<JiaofeiCityVo> cityList = new ArrayList<JiaofeiCityVo>();
            for (int m = 0; m < tagsArr.size(); m++){
                JiaofeiCityVo vo = new JiaofeiCityVo(tagsArr.getObject(m));
                cityList.add(vo);
                if (vo.getAreaName().contains(areaName) || areaName.contains(vo.getAreaName())){    //模糊查询
                    areaId = vo.getAreaId();
                    areaName = vo.getAreaName();

                    // 记录所选城市
                    DensityUtils.setPreference(mActivity, "SDMAreaName", vo.getAreaName());
                    DensityUtils.setPreference(mActivity, "", vo.getAreaId());

                    // A match is stored in preferences and the types request follows; the return
                    // skips the fallback below.
                    loadAvailableTypes();
                    return;
                }
            }
            // No match and no stored city id leaves the user with the no-fields layout.
            if (StringUtils.isBlank(DensityUtils.getPreference(mActivity, ""))){
                nextButton.setText("");
                hasFieldsLayout.setVisibility(View.GONE);
                noFieldsLayout.setVisibility(View.VISIBLE);
            }
            return;
        }else if ("getAvailableJiaofeiTypes".equals(action)){
            JsonArray typesArr = jo.getArray("availableItemTypes");
            List<JiaofeiAvailableItem> mList = new ArrayList<JiaofeiAvailableItem>();
            for (int m=0; m<typesArr.size();m++){
                JiaofeiAvailableItem item = new JiaofeiAvailableItem(typesArr.getObject(m));
                mList.add(item);
                if (item.getItemType().equals(itemType)){
                    typeAvailable = item.getStatus();
                }
            }
            if (typeAvailable==false){
                nextButton.setText("");
                hasFieldsLayout.setVisibility(View.GONE);
                noFieldsLayout.setVisibility(View.VISIBLE);
            }
            return;
        }else if ("getJiaofeiCompanysListForCurrent".equals(action)){
            JsonArray companysArr = jo.getArray("companys");
            for (int n = 0; n < companysArr.size(); n++) {
                JiaofeiCompanyVo company = new JiaofeiCompanyVo(companysArr.getObject(n));
                if (company.getCompanyId().equals(presetCompanyId)){

                    Intent intent = new Intent();
                    intent.putExtra("selectCompany", company);
                    intent.putExtra("isNewCompany", true);
                    applyCompany(intent, prefilled);

                }
            }
            return;
        }else {
            return;
        }
        // Reached only by the tag branches; it redraws the grid from the changed tagList.
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Any failed request shows the server's message field in a dialog.
     */
    @Override
    public void onActionFailed(RequestParams jo, String action) {
	    MessageDialog.showMessage(mActivity, jo.getString("message"));
    }

    // 请求结束
    @Override
    public void onFinishReq() {
        // Paired with onStartReq so a loading dialog covers each request from send to finish.
        dismissLoadingDialog();
    }

    @Override
    public void onStartReq() {
        showLoadingDialog();
    }

    /**
     * One listener for the city row, unit row, scan icon and next button, told apart by view id.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ll_select_city) {            //选择城市
            Toast.makeText(getApplicationContext(), "fixme", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.rl_select_jiaofei_unit) {     //选择单位
            // The chosen company comes back through onActivityResult under requestSelectCompany.
            UtilityCompanyListActivity.start(mActivity, areaId, itemType, selectedCompanyId, requestSelectCompany);
        } else if (id == R.id.iv_scan_barcode) {            //扫描
            Toast.makeText(getApplicationContext(), "fixme", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.btn_next_step) {              //下一步
            if (nextButton.getText().toString().equals("")){
                Toast.makeText(getApplicationContext(), "fixme", Toast.LENGTH_SHORT).show();
                return;
            }
            // Takes the typed account key; this replaces the label that applyCompany stored under
            // the same name, and the key is what reaches the bill query screen.
            billKeyTypeName = billKeyEdit.getText().toString();
            if (companyNameView.getText().toString().startsWith("")
                    || StringUtils.isBlank(companyNameView.getText().toString())) {
                MessageDialog.showMessage(mActivity, "");

                return;
            } else if (billKeyEdit.getText().toString().startsWith(companyAlertMsg) || AppUtils.isValidText(billKeyEdit)) {
                MessageDialog.showMessage(mActivity, AppUtils.newBuilder("")
                        .append(billKeyTypeView.getText().toString()).toString());

                return;
            }

            // The whole trimmed key must match the company regex; for example, a pattern of ten
            // digits rejects "12345" and shows companyAlertMsg.
            if (!StringUtils.isBlank(companyRegexStr)) {
                String regex = companyRegexStr;
                String contents = AppUtils.getTrimmedText(billKeyEdit);
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(contents);
                if (!matcher.matches()) {
                    errorInfoView.setVisibility(View.VISIBLE);
                    errorInfoView.setText(companyAlertMsg);
                    return;
                }else{
                    errorInfoView.setVisibility(View.GONE);
                }
            }

            // The month row's stored value is set only in onActivityResult; this step only checks
            // the text it shows.
            if (!StringUtils.isBlank(monthView)) {
                if (monthView.getText().toString().startsWith("")||monthView.getText().toString().startsWith("")) {
                    MessageDialog.showMessage(mActivity, monthView.getText().toString().trim());
                    return;
                }else if(StringUtils.isBlank(monthView.getText().toString())){
                    MessageDialog.showMessage(mActivity, "");
                    return;
                }
            }

            // Same check for the customer-type row, whose value is set by the type picker result.
            if (!StringUtils.isBlank(typeView)) {
                if (typeView.getText().toString().startsWith("")||typeView.getText().toString().startsWith("")) {
	                MessageDialog.showMessage(mActivity, typeView.getText().toString().trim());
                    return;
                }else if(StringUtils.isBlank(typeView.getText().toString())){
                    MessageDialog.showMessage(mActivity, "");
                    return;
                }
            }

            // An input row counts as empty through AppUtils.isValidText; its hint is shown as the
            // message when present.
            if (!StringUtils.isBlank(fieldEdit)) {
                if (AppUtils.isValidText(fieldEdit)) {
                    if (!StringUtils.isBlank(fieldEdit.getHint())) {
	                    MessageDialog.showMessage(mActivity, fieldEdit.getHint().toString().trim());
                        return;
                    }else{
                    	MessageDialog.showMessage(mActivity, "");
                        return;
                    }
                }else if(!StringUtils.isBlank(fieldRegex) && !StringUtils.isBlank(fieldAlertMsg)){
                    String regex = fieldRegex;
                    String contents = fieldEdit.getText().toString();
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(contents);
                    if (!matcher.matches() || StringUtils.isBlank(contents)) {
                        errorInfoView.setVisibility(View.VISIBLE);
                        errorInfoView.setText(fieldAlertMsg);
                        return;
                    }else{
                        errorInfoView.setVisibility(View.GONE);
                        fieldEdit.setText(contents);
                        // Amount fields (type "1") are stored after conversion by toYuanDigits;
                        // other values are stored as typed.
                        if (fieldType.equals("1")){
                            setFieldValue(fieldEdit, MerchantUtils.toYuanDigits(contents));
                        }else{
                            setFieldValue(fieldEdit, contents);
                        }
                    }
                }
            }

            // Any error still shown stops navigation.
            if (errorInfoView.getVisibility() == View.VISIBLE){
                return;
            }

            // Passes the key, company, tag, query type and the four field values, then finishes so
            // this screen does not stay on the back stack.
            UtilityQueryBillsActivity.start(mActivity, billKeyTypeName, companyId, selectedTagId, selectedTagName, queryType, itemType, field1Value, field2Value, field3Value, field4Value, companyName, prefilled, itemIdText);
            finish();
        }
    }


    /**
     * Starts the screen with the extras init reads; itemType is unboxed into the bundle, so a null
     * throws.
     */
    public static final void launch(Activity mActivity, Long itemType, String companyName, String billkey,
                                    long tagId, String queryType, long itemId, String areaId, String companyId){
        Intent _intent = new Intent(mActivity, UtilityEntranceDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("companyName", companyName);
        bundle.putString("billkey", billkey);
        bundle.putLong("itemType", itemType);
        bundle.putLong("tagId", tagId);
        bundle.putString("queryType", queryType);
        bundle.putLong("itemId", itemId);
        bundle.putString("areaId", areaId);
        bundle.putString("companyId", companyId);
        _intent.putExtras(bundle);
        mActivity.startActivity(_intent);
    }

    /** 子Activity回调 */
    public int requestSelectCompany = 1001;
    /**
     * Request codes for the child screens; each one selects its own branch in onActivityResult.
     */
    public int requestSelectMonth = 1002;
    public int requestSelectType = 1003;
    public int requestSelectArea = 1004;
    public int requestScan = 1005;

    /**
     * Applies what a child screen returned; results with no data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data==null) {
            return;
        }
        // A picked company goes through the same path as a prefilled match.
        if (RESULT_OK == resultCode && requestSelectCompany == requestCode) {
            applyCompany(data, prefilled);
        } else if (RESULT_OK == resultCode && requestSelectMonth == requestCode) {
            // Shows the picked month and stores characters 0 to 4, plus the one at index 5, as the
            // field value; selectedMonth must be at least six characters long, or substring
            // throws.
            String selectedMonth = data.getStringExtra("selectMonth");
            monthView.setText(selectedMonth);
            StringBuilder sb = new StringBuilder();
            AppUtils.appendSubstringRange(selectedMonth, 0, 4, sb, "");
            sb.append(selectedMonth.substring(5, 6));
            setFieldValue(monthView, sb.toString());
        } else if (RESULT_OK == resultCode && requestSelectType == requestCode) {
            // Shows the type's name but stores its value in the row's field.
            JiaofeiCustTypeVo customerType = (JiaofeiCustTypeVo) data.getSerializableExtra("selectType");
            typeView.setText(customerType.getTypeName());
            setFieldValue(typeView, customerType.getTypeValue());
        } else if (RESULT_OK == resultCode && requestSelectArea == requestCode) {
            // Area result: flags are cleared, then isCallBack comes from the result; when both
            // name and id are blank the screen is left as it is, otherwise it is rebuilt and init
            // asks for types.
            isCallBack = false;
            isNewCompany = false;
            areaName = data.getExtras().getString("mAreaName");
            areaId = data.getExtras().getString("");
            isCallBack = data.getExtras().getBoolean("isCallBack", false);
            if (StringUtils.isBlank(areaName) && StringUtils.isBlank(areaId)){
                return;
            }
            setContentView(R.layout.activity_utility_entrance_detail, FLAG_TITLE_LINEARLAYOUT);
            init();
        } else if (RESULT_OK == resultCode && requestScan == requestCode) {
            // Puts the scanned text into the key field, with no validation until next step.
            String scanResult = data.getStringExtra("scanResult");
            billKeyEdit.setText(scanResult);
        }
    }


    /** 选择缴费单位 */
    public final void applyCompany(Intent data, boolean prefilled){
        // Resets the flags and rebuilds the layout and init before filling anything, because init
        // replaces every view field and drops extension rows built for an earlier company.
        isCallBack = false;
        isNewCompany = false;
        isNewCompany = data.getBooleanExtra("isNewCompany", false);
        setContentView(R.layout.activity_utility_entrance_detail, FLAG_TITLE_LINEARLAYOUT);
        init();
        JiaofeiCompanyVo selectedCompany = (JiaofeiCompanyVo) data.getSerializableExtra("selectCompany");
        companyId = selectedCompany.getCompanyId();
        companyName = selectedCompany.getCompanyName();
        selectedCompanyId = selectedCompany.getCompanyId();
        // The remark line appears only when the company has a non-blank remark.
        if (!StringUtils.isBlank(selectedCompany.getRemark())) {
            companyRemarkView.setVisibility(View.VISIBLE);
            companyRemarkView.setText(selectedCompany.getRemark().toString());
        }
        billKeyTypeName = PayConfig.billKeyTypesXLong.get(selectedCompany.getBillKeyType());
        companyNameView.setText(selectedCompany.getCompanyName());
        companyNameView.setTextColor(Color.parseColor(""));
        billKeyTypeView.setText(PayConfig.billKeyTypesXLong.get(selectedCompany.getBillKeyType()));
        // Uses the parameter, not the field: a prefilled entry keeps the unit locked and puts back
        // its key; otherwise the company's alert text is shown as the hint.
        if (prefilled) {
            unitSelectLayout.setClickable(false);
            billKeyEdit.setText(billkey);
        } else {
            billKeyEdit.setHint(selectedCompany.getAlertMsg());
        }
        companyRegexStr = selectedCompany.getRegexStr();
        companyAlertMsg = selectedCompany.getAlertMsg();


        tagFieldsLayout.setVisibility(View.VISIBLE);
        // Scan-type companies show the scan icon, switch queryType to "3" and hide the tag area.
        if (selectedCompany.getBillKeyType() == 1) {        //扫描
            scanIcon.setVisibility(View.VISIBLE);
            scanIcon.setOnClickListener(this);
            queryType = "3";
            tagFieldsLayout.setVisibility(View.GONE);
        }
        try {
            // Companies with no pageExts stop here with no extension rows.
            if (StringUtils.isBlank(selectedCompany.getPageExts())) { return; }
            JsonArray pageExts = new JsonArray(selectedCompany.getPageExts());
            LayoutInflater inflater = getLayoutInflater();
            View mContentView = null;
            // 行高：144dp 转为 px 后再按 scaledDensity 换算
            int width = (int) (mActivity.getResources().getDisplayMetrics().density * 144 + 0.5f);
            int height = (int) (width / mActivity.getResources().getDisplayMetrics().scaledDensity + 0.5f);
            for (int k=0;k<pageExts.size();k++) {
                // Dropdown row: typeView points to the newest such row, its tag names the field,
                // and a tap opens the type list with this row's pageExtValue.
                if (pageExts.getObject(k).getString("pageExtType").equals("2")) {       //UI 下拉
                    mContentView = inflater.inflate(R.layout.activity_utility_extend_view, null);
                    mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    fieldsLayout.addView(mContentView);

                    TextView labelView = (TextView)mContentView.findViewById(R.id.tv_field_label_01);
                    TextView valueView = (TextView)mContentView.findViewById(R.id.tv_field_value_01);
                    final String labelName = pageExts.getObject(k).getString("labelName");
                    labelView.setText(labelName);
                    valueView.setText(""+pageExts.getObject(k).getString("labelName"));
                    typeView = (TextView)mContentView.findViewById(R.id.tv_field_value_01);
                    typeView.setTag(pageExts.getObject(k).getString("pageExtName"));

                    final String pageExtValue = pageExts.getObject(k).getString("pageExtValue");
    	            mContentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UtilityCustTypeListActivity.start(mActivity, itemType, pageExtValue, typeView.getText().toString(), labelName, requestSelectType);
                        }
    	            });
    	        } else if (pageExts.getObject(k).getString("pageExtType").equals("1")) {        //UI 输入框
        			// Text input row: fieldEdit points to the newest such row, and its tag names
        			// the field for setFieldValue.
        			mContentView = inflater.inflate(R.layout.activity_utility_extend_edit, null);
        			mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        			fieldsLayout.addView(mContentView);
        			TextView fieldTitle = (TextView) mContentView.findViewById(R.id.tv_field_label);
        			fieldEdit = (EditText) mContentView.findViewById(R.id.etv_feild_value);
        			fieldTitle.setText(pageExts.getObject(k).getString("labelName"));
        			fieldEdit.setHint(""+pageExts.getObject(k).getString("labelName"));
        			fieldEdit.setTag(pageExts.getObject(k).getString("pageExtName"));

                    String pageExtValue = pageExts.getObject(k).getString("pageExtValue");
                    RequestParams jsonValue = null;
                    // With a blank or unparsable pageExtValue, the row is shown but the type,
                    // regex and alert from earlier stay in place.
                    if (StringUtils.isBlank(pageExtValue)) {continue;}
                    try{
                        jsonValue = new RequestParams(pageExtValue);
                    }catch (Exception e){
                        showShortToast("数据格式有误");
                        continue;
                    }

                    // Type "1" marks an amount, shows the yuan label and later triggers conversion
                    // on next step.
                    fieldType = jsonValue.getString("type");
                    if (fieldType.equals("1")) {
                        TextView fieldYuan = (TextView) mContentView.findViewById(R.id.tv_field_label_yuan);
                        fieldYuan.setVisibility(View.VISIBLE);
                    }

                    fieldRegex = jsonValue.getString("regexStr");
                    fieldAlertMsg = jsonValue.getString("alertMsg");
        		} else if (pageExts.getObject(k).getString("pageExtType").equals("3")) {        //UI 月份输入框
        			// Month row: a tap opens the month list, and the choice returns under
        			// requestSelectMonth.
        			mContentView = inflater.inflate(R.layout.activity_utility_extend_view, null);
        			mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        			fieldsLayout.addView(mContentView);

        			TextView labelView = (TextView) mContentView.findViewById(R.id.tv_field_label_01);
        			TextView valueView = (TextView) mContentView.findViewById(R.id.tv_field_value_01);
        			labelView.setText(pageExts.getObject(k).getString("labelName"));
        			valueView.setText(""+pageExts.getObject(k).getString("labelName"));
        			monthView = (TextView) mContentView.findViewById(R.id.tv_field_value_01);
        			monthView.setTag(pageExts.getObject(k).getString("pageExtName"));
    	            mContentView.setOnClickListener(new View.OnClickListener() {
    	                @Override
    	                public void onClick(View v) {
    	                    UtilityBillListActivity.start(mActivity, itemType, monthView.getText().toString(), requestSelectMonth, 1);
    	                }
    	            });
        		} else if (pageExts.getObject(k).getString("pageExtType").equals("4")) {        //UI 账户输入框字段
        		    // Type 4 builds no row; it tags the account key field and stores its value at
        		    // once.
        		    String name = pageExts.getObject(k).getString("pageExtName");
        		    billKeyEdit.setTag(name);
        		    String value = pageExts.getObject(k).getString("pageExtValue");
        		    setFieldValue(billKeyEdit, value);
                }
   	        }
        } catch (JsonParseException e) {
            showShortToast(e.getMessage());
        }
    }

    /** 保存扩展字段值 */
    public void setFieldValue(View keyView, String value){
        // Views with no tag are ignored; otherwise the first of field1 to field4 found in the tag
        // wins, so a tag "field12" goes to field1Value.
        if (StringUtils.isBlank(keyView.getTag())){return;}
        final String field = keyView.getTag().toString();
        if (field.contains("field1")) {
            field1Value = value;
        } else if (field.contains("field2")) {
            field2Value = value;
        } else if (field.contains("field3")) {
            field3Value = value;
        } else if (field.contains("field4")) {
            field4Value = value;
        }
    }


    /** AdapterView.OnItemClickListener */
    @Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The last position is the placeholder, and tapping it opens the add-tag dialog.
        if (position==tagList.size()-1) {        //点击添加标签
            final Dialog dialog = new Dialog(mActivity, R.style.custom_dialog);
            View view1 = LayoutInflater.from(this).inflate(R.layout.activity_utility_addtag_dialog,null);
            dialog.setContentView(view1);
            dialog.setCanceledOnTouchOutside(true);
            final EditText inputView = (EditText)view1.findViewById(R.id.et_input);
            TextView hintView = (TextView)view1.findViewById(R.id.tv_hint);
            final Button confirmButton = (Button)view1.findViewById(R.id.btn_confirm);
            View dividerView = view1.findViewById(R.id.v_divider);

            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Names longer than five trimmed characters make confirm unclickable; for
                    // example, "abcdef" (six) blocks it.
                    if (inputView.getText().toString().trim().length()>5){
                        confirmButton.setClickable(false);
                    }else{
                        confirmButton.setClickable(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nine entries including the placeholder means eight real tags, the limit in
                    // the message.
                    if (tagList.size()>=9){
	                    MessageDialog.showMessage(mActivity, "最多只能添加八个标签");
                    }else if (!StringUtils.isBlank(inputView.getText().toString().trim())){
                        newTagName = AppUtils.getTrimmedText(inputView);
                        addTag();
                    }else{
	                    MessageDialog.showMessage(mActivity, "输入内容不能为空");

                    }
                    // The dialog closes and the keyboard toggles in every branch, including the
                    // error ones.
                    dialog.dismiss();
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            dialog.show();
        } else {
            // getChildAt takes an index among the views on screen, so these resets match list
            // positions only while the whole grid is shown.
            for (int i=0; i<tagList.size();i++){
                tagList.get(i).setIsSelected(false);
                TextView textViewTagName = (TextView)parent.getChildAt(i).findViewById(R.id.tv_tag_name);
                ImageView deleteImage = (ImageView)parent.getChildAt(i).findViewById(R.id.iv_delete_icon);
                textViewTagName.setBackgroundResource(R.drawable.textview_border);
                textViewTagName.setTextColor(Color.parseColor(""));
                deleteImage.setVisibility(View.GONE);
            }
            // The tapped tag becomes the one sent on next step.
            tagList.get(position).setIsSelected(true);
            TextView textView = (TextView)parent.getChildAt(position).findViewById(R.id.tv_tag_name);
            textView.setBackgroundResource(R.drawable.textview_border_selected);
            textView.setTextColor(Color.parseColor(""));
            selectedTagId = tagList.get(position).getTagId();
            selectedTagName = tagList.get(position).getTagName();
        }

	}

    /** AdapterView.OnItemLongClickListener */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // A long press on the placeholder does nothing; tag deletion needs more than the
        // placeholder.
        if (position == tagList.size() - 1) {}
        else if (tagList.size()>1) {        //删除标签
            // Starts at 1 and stops before the placeholder, so the first tag and the add entry
            // never get a delete icon.
            for (int i=1;i<tagList.size()-1;i++){
                tagList.get(position).setIsSelected(false);
                TextView textViewTagName = (TextView)parent.getChildAt(i).findViewById(R.id.tv_tag_name);
                ImageView deleteImage = (ImageView)parent.getChildAt(i).findViewById(R.id.iv_delete_icon);
                textViewTagName.setBackgroundResource(R.drawable.textview_border);
                textViewTagName.setTextColor(Color.parseColor(""));
                deleteImage.setVisibility(View.VISIBLE);
                deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View deleteTagImage) {
                        tagIdToDelete = tagList.get(position).getTagId();
                        tagNameToDelete = tagList.get(position).getTagName();
	                    // Confirm dialog: the left button hides the icon, and the right one sends
	                    // deleteTag for the stored id.
	                    new MessageDialog(mActivity).showDoubleButtonDialogWithTitle("", "",
			                    "删除标签将一并抹去该标签下的所有缴费信息，是否继续？","", "",
			                    new MessageDialog.DoubleButtonListener() {
                            @Override
                            public void onLeftBtnListener() {
                                deleteTagImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onRightBtnListener() {
                                deleteTag();
                            }
                        });
                    }
                });
            }

        }
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

}
