package pay.result;

import android.content.Context;

public class PayResultPresenterImpl implements PayResultPresenter {

	public PayResultView view;

	public PayResultPresenterImpl(Context context, PayResultView view) {
		this.view = view;
		this.view.attachPresenter(this);
	}


	/**
	 * Nothing to load up front: this step acts on what the user enters.
	 */
	@Override
	public void execute() {
	}
}
