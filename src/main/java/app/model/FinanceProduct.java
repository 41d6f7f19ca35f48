/*
 * Represents a finance product entry in one of three shapes chosen by constructor: a single
 * product parsed from RequestParams, a group with an empty subProducts list and bank code C, or a
 * cell group whose cells list is built from a JsonArray. Each shape records the caller's index.
 * The static helpers map a one-letter product type to a drawable resource id and to a display
 * name, returning 0 or an empty string for letters they do not list.
 */
package app.model;

import app.action.json.JsonArray;
import app.action.json.RequestParams;
import app.helper.RealmExtensionsKt;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.FinanceCellVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinanceProduct implements Serializable {
	/**
	 * Position given by the caller; every constructor stores it before any early return.
	 */
	public int index;

	public String	financeBankCode = "";
	public String	productType		= "";
	public String	productCode		= "";
	public String	productName		= "";
	public String	productSubtitle	= "";
	public String	tagOne			= "";
	public String	tagTwo			= "";
	public String	debitTag		= "";

	/** 	产品收益 */
	public double	yieldRate		= 0;
	public String	yieldNote		= "";
	public long		quotaAmount		= 0L;

	public String	term;	//	 期限
	public String	priceText		= "";
	public String	reviewStatus		= "";
	public String	productState		= "";
	public String	fixedFlag		= "";
	/** 起售的提示 */
	public String	startText		= "";
	public long		maxAmount		= 0L;
	public long		remainingAmount	= 0L;
	public boolean	dailyRedeem		= true;
	public String	guaranteeText	= "";
	public long		totalAssets		= 0L;

	public String	accountState;
	/** 是否可开户 */
	public boolean	openable		= false;
	public boolean	subscribable	= false;
	public String	appointTime;

	/** 是否无风险 */
	public boolean	noRisk;

	/**
	 * Stays null except in the index-only constructor, the only one that allocates it; cells
	 * likewise is allocated only by the JsonArray constructor.
	 */
	public List<FinanceProduct> subProducts = null;
	/** 银行产品  */
	public List<FinanceCellVo>	cells		= null;

	/**
	 * Blank params return right after storing index, so string fields keep their empty-string
	 * initializers, numbers stay 0 and dailyRedeem stays true.
	 */
	public FinanceProduct(int index, RequestParams r) {
		this.index = index;
		if(RealmExtensionsKt.isBlank(r)){
			return;
		}
		this.financeBankCode = r.getString("LCBK");
		this.productType = r.getString("CPLX");
		this.productCode = r.getString("CPDM");
		this.productName = r.getString("CPMC");
		this.productSubtitle = r.getString("CPWA");
		r.getString("CXRQ");
		this.tagOne = r.getString("CPBQ1");
		this.tagTwo = r.getString("CPBQ2");
		this.debitTag = r.getString("DBBQ");
		this.yieldRate = r.getDouble("SYLL", 0.0);
		this.yieldNote = r.getString("SYWA");
		this.quotaAmount = r.getLong("QSJE", 0L);
		r.getString("DQRQ");
		r.getString("CPPX");
		this.priceText = r.getString("LCJG");
		this.reviewStatus = r.getString("LCSH");
		this.productState = r.getString("CPZT");
		this.fixedFlag = r.getString("SFFX");
		this.startText = r.getString("MJKS");
		this.maxAmount = r.getLong("ZED", 0L);
		this.remainingAmount = r.getLong("SYED", 0L);
		// dailyRedeem, openable and subscribable are false only when their value is exactly "0";
		// any other value, including a missing one, makes them true.
		this.dailyRedeem = !"0".equals(r.getString("SFJR"));
		this.guaranteeText = r.getString("BJRDZ");
		this.totalAssets = r.getLong("ZZC", 0L);
		// 账户开户
		this.openable = !"0".equals(r.getString("SFKH"));
		this.term = r.getString("CPQX");
        this.accountState = r.getString("ZHZT");

		this.subscribable = !"0".equals(r.getString("SFDY"));
		this.appointTime = r.getString("YYSJ");
		// The opposite test: noRisk is false only when SFLR is exactly "1".
		this.noRisk = !"1".equals(r.getString("SFLR"));

    }

	public FinanceProduct(int index){
		this.index = index;
		this.financeBankCode ="C";
		this.subProducts= new ArrayList<>();
	}

	public FinanceProduct(int index, JsonArray ja) {
		this.index = index;
		// cells is allocated before the empty check, so a blank or empty array still yields an
		// empty, non-null list.
		this.cells = new ArrayList<>();
		if(RealmExtensionsKt.isBlank(ja) || ja.size() <= 0){
			return;
		}
		// Each JSON object becomes one FinanceCellVo in array order; an array of 3 objects gives 3
		// cells.
		for (int i = 0; i < ja.size(); i++) {
			FinanceCellVo cell = new FinanceCellVo(ja.getObject(i));
			cells.add(cell);
		}
	}



	/**	标签信息*/
	public String getTagTwo() {
		return tagTwo;
	}

	/** 产品文案*/
	public String getSubtitle(){
		return productSubtitle;
	}

	/** 收益文案*/
	public String getYieldNote(){
		return yieldNote;
	}

	/**
	 * Types A and D, unlisted letters and null all return 0, since equals on a string literal
	 * accepts null; E and L share one drawable.
	 */
	public static int getTypeIconRes(String type) {
		int resId = 0;
		if ("A".equals(type)) {
			// 理财精选
		} else if ("B".equals(type)) {
			// 银行理财
			resId = R.drawable.hlc_xlbicon;
		} else if ("C".equals(type)) {
			// 定期理财
			resId = R.drawable.hlc_icon_dqlc;
		} else if ("D".equals(type)) {
			// 保险理财
		} else if ("E".equals(type)) {
			// 随薪借
			resId = R.drawable.me_iconsxj;
        } else if ("F".equals(type)) {
			// 理财宝
			resId = R.drawable.hlc_icon_lcb;
		} else if ("G".equals(type)) {
			// 短期理财
			resId = R.drawable.hlc_icon_lhlc;
		} else if ("H".equals(type)) {
			// 信用卡代还
			resId = R.drawable.hlc_icon_zan;
		} else if ("Z".equals(type)) {
			// 慧金融保险
			resId = R.drawable.hjr_icon_proclassification;
		} else if ("I".equals(type)) {
			// 预约理财
			resId = R.drawable.tl_hlc_icon_yylc;
		} else if ("L".equals(type)) {
			// 极速贷
			resId = R.drawable.me_iconsxj;
		} else if ("M".equals(type)) {
			// 基金精选
			resId = R.drawable.tl_lc_jjcs_logo;
		}
		return resId;
	}

	/**
	 * Each letter A through I, plus L, M and Z, maps to its Chinese display name; any other value,
	 * including null, returns the empty string.
	 */
	public static String getTypeName(String type) {
		String name = "";
		if ("A".equals(type)) {
			// 理财精选
			name = "理财精选";
		} else if ("B".equals(type)) {
			// 银行理财
			name = "银行理财";
		} else if ("C".equals(type)) {
			// 定期理财
			name = "定期理财";
		} else if ("D".equals(type)) {
			// 保险理财
			name = "保险理财";
		} else if ("E".equals(type)) {
			// 随薪借
			name = "随薪借";
        } else if ("F".equals(type)) {
			// 理财宝
			name = "理财宝";
		} else if ("G".equals(type)) {
			// 短期理财
			name = "短期理财";
		} else if ("H".equals(type)) {
			// 信用卡代还
			name = "信用卡代还";
		} else if ("Z".equals(type)) {
			// 慧金融保险
			name = "慧金融保险";
		} else if ("I".equals(type)) {
			// 预约理财
			name = "预约理财";
		} else if ("L".equals(type)) {
            // 极速贷
			name = "极速贷";

		} else if ("M".equals(type)) {// 基金精选
			name = "基金精选";
		}
		return name;
	}
}
