/*
 * Backs a ListView of asset rows, each a TotalAssetsItemVo whose vType picks one of five sections
 * in the single item_total_assets layout: a total-assets header, a section title, a two-column row
 * of account cells, a single LCB row, or an empty-amount notice. getView reuses recycled views
 * through AssetsViewHolder, hides every section, then shows and fills the chosen one. Two-column
 * rows pass each half to bindCell, which renders an account list, a single account, a
 * PersonalAssetsVo or a HuiLIfeInfoVo. Amounts of -1 show a running loading animation and -2 shows
 * a placeholder, while isShow false masks amounts with asterisks.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.finance.fragment.MerchantUtils;
import app.helper.RealmExtensionsKt;
import app.model.FinanceProduct;
import app.util.AppUtils;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.vo.AccountsInfoVo;
import com.evvinia.sdkwallet.vo.HuiLIfeInfoVo;
import com.evvinia.sdkwallet.vo.PersonalAssetsVo;
import com.evvinia.sdkwallet.vo.TotalAssetsItemVo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers iconMap, a HashMap keyed by Integer.
 */
@SuppressLint("UseSparseArrays")
public class AssetsAdapter extends BaseAdapter {
  /**
   * The constructor stores the caller's list without copying it, so getCount and getItem see later
   * changes to that list; it must not be null.
   */
  public List<TotalAssetsItemVo> assets = null;
  public Context context = null;
  /**
   * Maps account type codes to icon drawables; it is filled once in the constructor and read
   * through getIconRes.
   */
  public Map<Integer, Integer> iconMap = new HashMap<Integer, Integer>();

  public AssetsAdapter(Context context, List<TotalAssetsItemVo> assets) {
    this.context = context;
    this.assets = assets;
    iconMap.put(1, R.drawable.me_zzc_icon_walletbalance);
    iconMap.put(2, R.drawable.me_zzc_icon_integral);
    iconMap.put(12, R.drawable.me_icon_fljf);
    iconMap.put(3, R.drawable.me_zzc_icon_wscard);
    iconMap.put(7, R.drawable.me_zzc_icon_onescard);
    iconMap.put(5, R.drawable.me_zzc_icon_game);
    iconMap.put(8, R.drawable.me_zzc_icon_healthcard);
    iconMap.put(4, R.drawable.me_zzc_icon_bankcard);
    iconMap.put(9, R.drawable.me_zzc_icon_membership);
    iconMap.put(10, R.drawable.me_icon_coupon);
  }

  /**
   * Caches the views of one recycled row so getView calls findViewById only when it inflates a new
   * view; it holds the views of all five sections because every row uses the same layout.
   */
  public class AssetsViewHolder {
    public LinearLayout llTotalAssets;
    public CheckBox ivEye;
    public TextView tvTotalAsset;
    public TextView tvTotalZrBonus;
    public ImageView ivTotalLoading;

    public View vEmpty;
    public RelativeLayout rlTitleInfo;
    public TextView tvTitleName;
    public ImageView ivAddAccount;
    public LinearLayout llAmountInfo;
    public View layoutLeft;
    public View layoutRight;
    public LinearLayout llLcbInfo;
    public TextView tvLcbMoney;
    public ImageView ivLcbLoading;
    public TextView tvEmptyAmount;
  }

  /**
   * Unmapped codes fall back to a fixed default drawable; for example type 13 has no entry in
   * iconMap, so it gets the fallback.
   */
  public final int getIconRes(int aType) {
    Integer iconRes = iconMap.get(aType);
    if (iconRes == null)
      iconRes = R.drawable.qcertification_icon_cmblogo_unidentification;
    return iconRes;
  }

  /**
   * Fills one half of a two-column row, choosing the display by the runtime type of obj and ending
   * with the text held in info; with isShow false, amount paths keep the initial asterisks.
   * Because the cell view is recycled, the branches set visibility, the loading animation and text
   * again rather than trusting earlier state, and paths that return early set tvInfo themselves.
   */
  public final void bindCell(View cellView, Object obj, boolean isShow) {
    // A blank object hides the cell with INVISIBLE rather than GONE, so it keeps its space in the
    // row layout.
    if (RealmExtensionsKt.isBlank(obj)) {
      cellView.setVisibility(View.INVISIBLE);
      return;
    } else
      cellView.setVisibility(View.VISIBLE);
    ImageView ivIcon = (ImageView) cellView.findViewById(R.id.iv_icon);
    TextView tvName = (TextView) cellView.findViewById(R.id.tv_name);
    TextView tvInfo = (TextView) cellView.findViewById(R.id.tv_info);
    ImageView ivLoading = (ImageView) cellView.findViewById(R.id.iv_amount_loading);
    ImageView ivTransSign = (ImageView) cellView.findViewById(R.id.iv_trans_sign);
    ImageView ivStatusSign = (ImageView) cellView.findViewById(R.id.iv_status_sign);
    // The bound object rides along as the view tag, so the CellClickListener can tell from the
    // clicked view alone which entry was tapped.
    cellView.setTag(obj);
    // cellListener is read when the click happens, not at binding time, so a listener assigned
    // after binding still receives clicks.
    cellView.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (cellListener != null) {
          cellListener.onCellClick(v);
        }
      }
    });

    // Default text for paths that reach the final setText without choosing a value, such as
    // amounts hidden by isShow.
    String info = "****";
    // A list groups accounts of one kind; its first entry supplies the icon, label, sign and the
    // type that picks the display format for the whole group.
    if (obj instanceof List<?>) {
      List<AccountsInfoVo> list = (List<AccountsInfoVo>) obj;
      // An empty list shows a white icon with blank name and info, and stops the loading
      // animation.
      if (list == null || list.isEmpty()) {
        tvInfo.setVisibility(View.VISIBLE);
        ((AnimationDrawable) ivLoading.getDrawable()).stop();
        ivLoading.setVisibility(View.GONE);
        ivIcon.setImageResource(R.color.white);
        tvName.setText("");
        tvInfo.setText("");
        return;
      } else {
        AccountsInfoVo accountsVo = list.get(0);
        ivIcon.setImageResource(getIconRes(accountsVo.getaType()));
        tvName.setText(accountsVo.getLable());
        if (accountsVo.isShowSign()) {
          ivTransSign.setVisibility(View.VISIBLE);
        } else {
          ivTransSign.setVisibility(View.GONE);
        }

        // 累计各账户金额
        int amount = 0;
        // Any -1 makes the result -1 and ends the loop; a -2 sticks and blocks further addition;
        // otherwise each account is folded in through AppUtils.addAmount. For example amounts [-2,
        // 500] end as -2, while [-2, 500, -1] end as -1 because the -1 check runs before the
        // sticky -2 check.
        for (AccountsInfoVo v : list) {
          if (-1l == v.getAmount()) {
            amount = -1;
            break;
          } else if (-2l == v.getAmount()) {
            amount = -2;
          } else if (-2 == amount) {
            continue;
          } else
            amount = (int) AppUtils.addAmount(v, amount);
        }

        // -1 means still loading: the text is hidden, the spinner animates, and returning skips
        // the final setText.
        if (-1 == amount) {
          tvInfo.setVisibility(View.GONE);
          ivLoading.setVisibility(View.VISIBLE);
          ((AnimationDrawable) ivLoading.getDrawable()).start();
          return;
        } else {
          tvInfo.setVisibility(View.VISIBLE);
          // -2 shows the neutral placeholder in place of a number.
          if (-2 == amount) {
            ((AnimationDrawable) ivLoading.getDrawable()).stop();
            ivLoading.setVisibility(View.GONE);
            tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
            tvInfo.setText("-.--");
            return;
          } else {
            ((AnimationDrawable) ivLoading.getDrawable()).stop();
            ivLoading.setVisibility(View.GONE);
            if (!isShow) {
              tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
            } else {
              // With amounts visible, types 4, 9 and any unlisted type show how many accounts the
              // list holds, while types 3, 7 and 8 show the combined amount through
              // formatAmountFromCents; a list of three type-4 accounts shows 3 with the count
              // unit.
              if (4 == accountsVo.getaType()) {
                tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
                info = list.size() + " 张";
              } else if (3 == accountsVo.getaType()) {
                tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
                info = MerchantUtils.formatAmountFromCents(AppUtils.appendIntAndString(new StringBuilder(), amount, ""))
                    + " 元";
              } else if (7 == accountsVo.getaType()) {
                tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
                info = MerchantUtils.formatAmountFromCents(AppUtils.appendIntAndString(new StringBuilder(), amount, ""))
                    + " 元";
              } else if (9 == accountsVo.getaType()) {
                tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
                info = list.size() + " 张";
              } else if (8 == accountsVo.getaType()) {
                tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
                info = MerchantUtils.formatAmountFromCents(AppUtils.appendIntAndString(new StringBuilder(), amount, ""))
                    + " 元";
              } else {
                tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
                info = list.size() + " 张";
              }
            }
          }
        }
      }
    } else if (obj instanceof AccountsInfoVo) {
      AccountsInfoVo accountsInfoVo = (AccountsInfoVo) obj;
      ivIcon.setImageResource(getIconRes(accountsInfoVo.getaType()));
      tvName.setText(accountsInfoVo.getLable());
      if (accountsInfoVo.isShowSign()) {
        ivTransSign.setVisibility(View.VISIBLE);
      } else {
        ivTransSign.setVisibility(View.GONE);
      }

      long realAmount = accountsInfoVo.getAmount();
      if (-1l == realAmount) {
        tvInfo.setVisibility(View.GONE);
        ivLoading.setVisibility(View.VISIBLE);
        ((AnimationDrawable) ivLoading.getDrawable()).start();
        return;
      } else {
        tvInfo.setVisibility(View.VISIBLE);
        ((AnimationDrawable) ivLoading.getDrawable()).stop();
        ivLoading.setVisibility(View.GONE);
        if (-2l == realAmount) {
          // On failure, type 13 gets a refresh prompt in the highlight colour; every other type
          // gets the neutral placeholder.
          if (13 == accountsInfoVo.getaType()) {
            tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.account_orage_text));
            tvInfo.setText("查询失败，请刷新");
          } else {
            tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
            tvInfo.setText("-.--");
          }
          return;
        } else {
          // Types 1 and 3 are tested before isShow, so their prompts appear even while amounts are
          // masked; a type 1 account that exists still stays masked when isShow is false.
          if (1 == accountsInfoVo.getaType()) {
            if (!accountsInfoVo.isExits()) {
              tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.account_orage_text));
              info = "立即开通";
            } else {
              tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
              if (isShow) {
                // The shown balance excludes frozen funds: an amount of 10000 with a freeze amount
                // of 2500 passes "7500" to formatAmountFromCents.
                info = MerchantUtils.formatAmountFromCents(
                    (accountsInfoVo.getAmount() - accountsInfoVo.getFreezeAmount()) + "")
                    + " 元";
              }
            }
          } else if (3 == accountsInfoVo.getaType()) {
            tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.account_orage_text));
            info = "立即添加";
          } else if (!isShow) {
            tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
          } else {
            // Types 2, 12 and 5 show the raw amount with a points unit, 10 shows the coupon count
            // rather than the amount, 13 formats the amount as money, and any other type shows the
            // raw number with no unit.
            if (2 == accountsInfoVo.getaType()) {
              tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
              info = accountsInfoVo.getAmount() + " 点";
            } else if (12 == accountsInfoVo.getaType()) {
              tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
              info = accountsInfoVo.getAmount() + " 点";
            } else if (5 == accountsInfoVo.getaType()) {
              tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
              info = accountsInfoVo.getAmount() + " 点";
            } else if (10 == accountsInfoVo.getaType()) {
              tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
              info = accountsInfoVo.getCouponNum() + " 张";
            } else if (13 == accountsInfoVo.getaType()) {
              tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
              info = MerchantUtils.formatAmountFromCents(accountsInfoVo.getAmount() + "") + " 元";
            } else {
              tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
              info = accountsInfoVo.getAmount() + "";
            }
          }
        }
      }
    } else if (obj instanceof PersonalAssetsVo) {
      PersonalAssetsVo p = (PersonalAssetsVo) obj;
      ivIcon.setImageResource(FinanceProduct.getTypeIconRes(p.getLCBK()));
      tvName.setText(FinanceProduct.getTypeName(p.getLCBK()));
      ivTransSign.setVisibility(View.GONE);

      // KYYE carries the same -1 and -2 sentinels; once a real value is present, CXJG decides what
      // is shown.
      long realAmount = p.getKYYE();
      if (-1l == realAmount) {
        tvInfo.setVisibility(View.GONE);
        ivLoading.setVisibility(View.VISIBLE);
        ((AnimationDrawable) ivLoading.getDrawable()).start();
        return;
      } else {
        tvInfo.setVisibility(View.VISIBLE);
        if (-2l == realAmount) {
          ((AnimationDrawable) ivLoading.getDrawable()).stop();
          ivLoading.setVisibility(View.GONE);
          tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
          tvInfo.setText("-.--");
          return;
        } else {
          ((AnimationDrawable) ivLoading.getDrawable()).stop();
          ivLoading.setVisibility(View.GONE);
          // CXJG "0" shows the formatted KYYE when amounts are visible; "1" shows an
          // account-opening prompt for LCBK "B" and 0.00 otherwise; "2" shows the refresh prompt;
          // any other value shows the placeholder.
          if ("0".equals(p.getCXJG())) {
            tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
            if (isShow) {
              info = MerchantUtils
                  .formatAmountFromCents(AppUtils.newBuilderOf("").append(p.getKYYE()).toString()) + "元";
            }
          } else if ("1".equals(p.getCXJG())) {
            if ("B".equals(p.getLCBK())) {
              tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.account_orage_text));
              info = "去开户";
            } else {
              tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
              info = "0.00";
            }
          } else if ("2".equals(p.getCXJG())) {
            tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.account_orage_text));
            info = "查询失败，请刷新";
          } else {
            tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
            info = "-.--";
          }
        }
      }
    } else if (obj instanceof HuiLIfeInfoVo) {
      // This entry's icon, name and tagline are fixed and do not depend on the object, and isShow
      // never masks them.
      tvInfo.setVisibility(View.VISIBLE);
      ((AnimationDrawable) ivLoading.getDrawable()).stop();
      ivLoading.setVisibility(View.GONE);
      ivTransSign.setVisibility(View.GONE);
      // 2017-04-01 之前显示状态标识
      if (new Date(2017 - 1900, 3, 1).after(new Date())) {
        ivStatusSign.setVisibility(View.VISIBLE);
      }
      ivIcon.setImageResource(R.drawable.me_iconsxj);
      tvName.setText("随薪借");
      tvInfo.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.account_orage_text));
      info = "“随”享品质生活";
    } else {
      // Any other object type clears the cell the same way as an empty list.
      tvInfo.setVisibility(View.VISIBLE);
      ((AnimationDrawable) ivLoading.getDrawable()).stop();
      ivLoading.setVisibility(View.GONE);
      ivIcon.setImageResource(R.color.white);
      tvName.setText("");
      tvInfo.setText("");
      return;
    }
    // Reached only by paths that did not return early, which leave their chosen text in info.
    tvInfo.setText(info);
  }

  @Override
  public int getCount() {
    return assets.size();
  }

  @Override
  public Object getItem(int position) {
    return assets.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are plain positions, so they do not stay stable when the list changes.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    AssetsViewHolder holder = null;
    // A new row view is inflated with no parent and gets its holder as the tag; a recycled view
    // hands its holder back through that tag.
    if (convertView == null) {
      holder = new AssetsViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.item_total_assets, null);
      holder.llTotalAssets = (LinearLayout) convertView.findViewById(R.id.ll_total_assets);
      holder.ivEye = (CheckBox) convertView.findViewById(R.id.iv_eye);
      holder.tvTotalAsset = (TextView) convertView.findViewById(R.id.tv_total_asset);
      holder.tvTotalZrBonus = (TextView) convertView.findViewById(R.id.tv_total_zr_bonus);
      holder.ivTotalLoading = (ImageView) convertView.findViewById(R.id.iv_total_loading);

      holder.vEmpty = convertView.findViewById(R.id.v_empty);
      holder.rlTitleInfo = (RelativeLayout) convertView.findViewById(R.id.rl_title_info);
      holder.tvTitleName = (TextView) convertView.findViewById(R.id.tv_title_name);
      holder.ivAddAccount = (ImageView) convertView.findViewById(R.id.iv_add_account);
      holder.llAmountInfo = (LinearLayout) convertView.findViewById(R.id.ll_amount_info);
      holder.layoutLeft = convertView.findViewById(R.id.layout_left);
      holder.layoutRight = convertView.findViewById(R.id.layout_right);
      holder.llLcbInfo = (LinearLayout) convertView.findViewById(R.id.ll_lcb_info);
      holder.tvLcbMoney = (TextView) convertView.findViewById(R.id.tv_lcb_money);
      holder.ivLcbLoading = (ImageView) convertView.findViewById(R.id.iv_lcb_loading);
      holder.tvEmptyAmount = (TextView) convertView.findViewById(R.id.tv_empty_amount);
      convertView.setTag(holder);
    } else
      holder = (AssetsViewHolder) convertView.getTag();
    // 1.总资产 2.title 3.金额信息双列 4.理财包信息 5.空金额提示
    holder.llTotalAssets.setVisibility(View.GONE);
    // Every section is hidden first because a recycled view may still show the section of the row
    // it held before.
    holder.vEmpty.setVisibility(View.GONE);
    holder.rlTitleInfo.setVisibility(View.GONE);
    holder.llLcbInfo.setVisibility(View.GONE);
    holder.llAmountInfo.setVisibility(View.GONE);
    holder.tvEmptyAmount.setVisibility(View.GONE);
    final TotalAssetsItemVo vo = assets.get(position);
    int vType = vo.vType;
    // vType 1 is the header: the eye checkbox mirrors isShow and reports toggles through
    // showAmount, leaving the listener to change the data and rebind.
    if (1 == vType) {
      holder.llTotalAssets.setVisibility(View.VISIBLE);
      holder.ivEye.setChecked(vo.isShow);
      holder.ivEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (cellListener != null) {
            cellListener.showAmount(isChecked);
          }
        }
      });

      // -1 starts the loading animation and returns before the stop call at the end of this
      // branch; -2 and real values fall through to that stop, which halts an animation left
      // running by an earlier binding of this view.
      if (vo.totalAssets == -1) {
        holder.ivTotalLoading.setVisibility(View.VISIBLE);
        holder.tvTotalAsset.setText("");
        ((AnimationDrawable) holder.ivTotalLoading.getDrawable()).start();
        return convertView;
      } else if (vo.totalAssets == -2) {
        holder.ivTotalLoading.setVisibility(View.GONE);
        holder.tvTotalAsset.setText("-.--");
      } else {
        holder.ivTotalLoading.setVisibility(View.GONE);
        // When visible, total assets and yesterday's bonus are both formatted from their long
        // values; when hidden, both are masked.
        if (vo.isShow) {
          holder.tvTotalAsset.setText(MerchantUtils
              .formatAmountFromCents(AppUtils.newBuilderOf("").append(vo.totalAssets).toString()));
          holder.tvTotalZrBonus.setText("昨日收益" + MerchantUtils
              .formatAmountFromCents(AppUtils.newBuilderOf("").append(vo.totalBonus).toString()) + "元");
        } else {
          holder.tvTotalAsset.setText("****");
          holder.tvTotalZrBonus.setText("昨日收益" + "****" + "元");
        }
      }
      ((AnimationDrawable) holder.ivTotalLoading.getDrawable()).stop();
    } else if (2 == vType) {
      // vType 2 shows a title; the add button appears only when isShow is set, and its click goes
      // to onCellClick with the button itself as the view.
      holder.vEmpty.setVisibility(View.VISIBLE);
      holder.rlTitleInfo.setVisibility(View.VISIBLE);
      holder.tvTitleName.setText(vo.title);
      if (vo.isShow) {
        holder.ivAddAccount.setVisibility(View.VISIBLE);
        holder.ivAddAccount.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            if (cellListener != null) {
              cellListener.onCellClick(v);
            }
          }
        });
      } else {
        holder.ivAddAccount.setVisibility(View.GONE);
      }
    } else if (3 == vType) {
      // Each half of the two-column row is bound from vo.left and vo.right with the row's shared
      // isShow flag.
      holder.llAmountInfo.setVisibility(View.VISIBLE);
      bindCell(holder.layoutLeft, vo.left, vo.isShow);
      bindCell(holder.layoutRight, vo.right, vo.isShow);
    } else if (4 == vType) {
      // The LCB row appears only when vo.left is a PersonalAssetsVo; otherwise the row stays empty
      // because every section was hidden above.
      if (vo.left instanceof PersonalAssetsVo) {
        PersonalAssetsVo p = (PersonalAssetsVo) vo.left;
        holder.vEmpty.setVisibility(View.VISIBLE);
        holder.llLcbInfo.setVisibility(View.VISIBLE);
        holder.llLcbInfo.setTag(p);
        holder.llLcbInfo.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            if (cellListener != null) {
              cellListener.onCellClick(v);
            }
          }
        });
        // The colour is reset here because the CXJG "2" case below switches it to the highlight
        // colour, and a recycled view would otherwise keep that colour.
        holder.tvLcbMoney.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.ime_text_color));
        // Here too, -1 animates and returns early and -2 shows the placeholder; prompt texts use
        // size 12 while amounts and placeholders use 20.
        if (p.getKYYE() == -1) {
          holder.ivLcbLoading.setVisibility(View.VISIBLE);
          holder.tvLcbMoney.setTextSize(20);
          holder.tvLcbMoney.setText("");
          ((AnimationDrawable) holder.ivLcbLoading.getDrawable()).start();
          return convertView;
        } else if (p.getKYYE() == -2) {
          holder.ivLcbLoading.setVisibility(View.GONE);
          holder.tvLcbMoney.setTextSize(20);
          holder.tvLcbMoney.setText("-.--");
        } else {
          holder.ivLcbLoading.setVisibility(View.GONE);
          if ("0".equals(p.getCXJG())) {
            holder.tvLcbMoney.setTextSize(20);
            if (!vo.isShow) {
              holder.tvLcbMoney.setText("****");
            } else {
              holder.tvLcbMoney
                  .setText(MerchantUtils.formatAmountFromCents(AppUtils.newBuilderOf("").append(p.getKYYE()).toString()));
            }
          } else if ("1".equals(p.getCXJG())) {
            holder.tvLcbMoney.setTextSize(12);
            holder.tvLcbMoney.setText("去开通");
          } else if ("2".equals(p.getCXJG())) {
            holder.tvLcbMoney.setTextSize(12);
            holder.tvLcbMoney.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.account_orage_text));
            holder.tvLcbMoney.setText("查询失败，请刷新");
          } else {
            holder.tvLcbMoney.setTextSize(20);
            holder.tvLcbMoney.setText("-.--");
          }
        }
        ((AnimationDrawable) holder.ivLcbLoading.getDrawable()).stop();
      }
    } else if (5 == vType) {
      holder.tvEmptyAmount.setVisibility(View.VISIBLE);
    }
    return convertView;
  }

  /**
   * Optional receiver of cell clicks and eye toggles; every callback site checks it for null at
   * event time.
   */
  public CellClickListener cellListener = null;

  /**
   * onCellClick gets the clicked view, whose tag holds the bound object for account cells and the
   * LCB row; showAmount gets the new checked state of the eye checkbox.
   */
  public static interface CellClickListener {
    void onCellClick(View view);

    void showAmount(boolean showAmount);
  }
}
