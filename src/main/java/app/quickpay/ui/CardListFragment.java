/*
 * Shows the card list that BindCardFragment stored on the host activity and lets the user pick
 * one. A row tap stores that entry as the activity's protocolInfo and presses back, so
 * BindCardFragment's onResume fills its fields from it.
 */
package app.quickpay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import app.adapter.BankCardAdapter;
import app.model.AgreementInfo;
import app.ui.fragment.BaseFragment2;

import com.evvinia.sdkwallet.R;
import com.evvinia.sdkwallet.activity.paycode.OpenYunQuickAccountActivityAip;

import java.util.ArrayList;
import java.util.List;

public class CardListFragment extends BaseFragment2 {
    public List<AgreementInfo> cards = new ArrayList<>();
    public ListView cardListView;
    public BankCardAdapter adapter;

    @Override
    public void initView() {
        // Outside OpenYunQuickAccountActivityAip the fragment keeps its own empty list.
        if( getActivity() instanceof OpenYunQuickAccountActivityAip) {
            cards = ((OpenYunQuickAccountActivityAip) getActivity()).fragments;
        }
        cardListView = (ListView) findContentView(R.id.lv_bank_card);
        // The adapter is given the same list that selectCard indexes, so row positions line up
        // with list entries.
        adapter = new BankCardAdapter(getActivity(),cards);
        cardListView.setAdapter(adapter);
        cardListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCard(CardListFragment.this,position);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        return this.obtainContentViewInGroup(R.layout.tl_fragment_open_yun_quick_pay_card_list, null);
    }

    /**
     * Stores the tapped entry as the activity's protocolInfo, then goes back; the back press
     * happens whatever the host activity is.
     */
    public static void selectCard( CardListFragment fragment, int position) {
        if( fragment.getActivity() instanceof OpenYunQuickAccountActivityAip) {
            ((OpenYunQuickAccountActivityAip)fragment.getActivity()).protocolInfo = fragment.cards.get(position);
        }
        fragment.getActivity().onBackPressed();
    }
}
