/*
 * Marks the combination payment view as a callback that receives its CombinationContract
 * presenter.
 */
package app.pay.combination;

import app.pay.listener.ResultCallback;

public interface CombinationView extends ResultCallback<CombinationContract> {

}
