package app.pay.combination;

import app.pay.listener.ValueCallback;

/**
 * Implemented by CombinationFragment, which receives its CombinationContract presenter through
 * setPresenter.
 */
public interface CombinationView extends ValueCallback<CombinationContract> {

}
