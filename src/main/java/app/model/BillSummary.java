/*
 * Builds three bill lists from one RequestParams response: income and expense entries become
 * BillCountDataVo items and filter options become BillSelectInfoVo items, each read from its own
 * JSON array in array order.
 */
package app.model;

import app.action.json.JsonArray;
import app.action.json.RequestParams;

import com.evvinia.sdkwallet.vo.BillCountDataVo;
import com.evvinia.sdkwallet.vo.BillSelectInfoVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表
 */
public class BillSummary implements Serializable{

	public BillSummary(RequestParams r) {
		if (r != null && !"".equals(r)) {

			// Field initializers run before this body, so the three lists already exist; clearing
			// leaves each empty before filling.
			srBills.clear();
			zcBills.clear();
			sxBills.clear();

			JsonArray srbd = r.getJsonArray("SRLB");
			// A missing array leaves its list empty instead of failing; an SRLB array of 2 objects
			// gives srBills 2 items.
			if (srbd != null) {
				for (int i = 0; i < srbd.size(); i++) {
					srBills.add(new BillCountDataVo(srbd.getObject(i)));
				}
			}

			JsonArray zcbd = r.getJsonArray("ZCLB");
			if (zcbd != null) {
				for (int i = 0; i < zcbd.size(); i++) {
					zcBills.add(new BillCountDataVo(zcbd.getObject(i)));
				}
			}
			JsonArray sxbd = r.getJsonArray("SXLB");
			if (sxbd != null) {
				for (int i = 0; i < sxbd.size(); i++) {
					sxBills.add(new BillSelectInfoVo(sxbd.getObject(i)));
				}
			}
		}

	}
	
	/** 收入账单列表 */
	public List<BillCountDataVo> srBills = new ArrayList<BillCountDataVo>();//收入账单列表
	
	/** 支出账单列表 */
	public List<BillCountDataVo> zcBills = new ArrayList<BillCountDataVo>();//支出账单列表
	/** 更多账单筛选列表 */
	public List<BillSelectInfoVo> sxBills = new ArrayList<BillSelectInfoVo>();//筛选条件列表
}
