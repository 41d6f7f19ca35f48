/*
 * Shows the payment-result screen. init creates its presenter, and tapping the complete text
 * leaves the screen through the activity's back handling.
 */
package pay.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.fragment.BaseFragment2;

import com.evvinia.sdkwallet.R;

public class PayResultFragment extends BaseFragment2 implements
		OnClickListener, PayResultView {

	public TextView resultText;

	@Override
	public void init() {
		new PayResultPresenterImpl(getActivity(), this);
	}
	@Override
	public void attachPresenter(Object presenter) {
		PayResultPresenter resultPresenter = (PayResultPresenter) presenter;
	}

	@Override
	public void onClick(View v) {
		if (R.id.tv_complete == v.getId()) {
			getActivity().onBackPressed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The complete text view is the only widget bound and the only click source, so onClick
		// checks just its id.
		View view = inflater.inflate(R.layout.tl_pay_frag_result, null);
		resultText = (TextView) view.findViewById(R.id.tv_complete);
		resultText.setOnClickListener(this);
		return view;
	}
}
