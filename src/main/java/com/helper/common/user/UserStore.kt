package com.helper.common.user

import app.helper.save
import io.realm.RealmModel

/**
 * Stores a Realm object (replacing the row with the same key), called as a plain function:
 * `save(EbuyApp.currentUser())`.
 */
fun <T : RealmModel> save(model: T) = model.save()
