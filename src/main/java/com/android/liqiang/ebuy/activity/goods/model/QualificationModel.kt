/*
 * Declares the qualification screen's model, adding no members beyond BaseModel and
 * QualificationContract.Model.
 */
package com.android.liqiang.ebuy.activity.goods.model

import com.android.framework.core.BaseModel
import com.android.liqiang.ebuy.activity.goods.contract.QualificationContract

class QualificationModel : BaseModel(), QualificationContract.Model {
}
