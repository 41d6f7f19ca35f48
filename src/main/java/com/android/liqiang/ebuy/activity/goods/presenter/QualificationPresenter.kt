/*
 * Declares the qualification screen's presenter, adding no members beyond its contract base class.
 */
package com.android.liqiang.ebuy.activity.goods.presenter

import com.android.liqiang.ebuy.activity.goods.contract.QualificationContract

class QualificationPresenter : QualificationContract.Presenter() {
}
