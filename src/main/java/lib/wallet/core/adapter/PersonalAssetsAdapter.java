package lib.wallet.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.finance.fragment.MerchantUtils;

import com.evvinia.sdkwallet.vo.PersonalAssetsVo;

import java.util.List;

/**
 * The user's wealth products (XLBMyFinanceActivityAip): one row per product with its name and its
 * balance in yuan, or stars while the amounts are hidden. The list is held, not copied.
 */
public class PersonalAssetsAdapter extends BaseAdapter {

    public Context context;
    public List<PersonalAssetsVo> assets;

    public PersonalAssetsAdapter(Context context, List<PersonalAssetsVo> assets) {
        this.context = context;
        this.assets = assets;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(32, 24, 32, 24);
        PersonalAssetsVo vo = assets.get(position);
        String amount = vo.isMoneyHide ? "****" : MerchantUtils.formatAmountFromCents(vo.getZHYE() + "");
        row.setText((vo.getCPMC() == null ? "" : vo.getCPMC()) + "    " + amount);
        return row;
    }
}
