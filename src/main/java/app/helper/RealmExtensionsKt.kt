@file:JvmName("RealmExtensionsKt")

package app.helper

import android.content.Context
import com.vicpin.krealmextensions.AutoIncrementPK
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmConfiguration
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.internal.OsObjectStore
import java.lang.reflect.Field
import java.util.Random

/**
 * The wallet SDK's context (contextImpl, set by TlWalletSdk.initialize or setAppContext); the shared preference
 * helpers throw before it is set.
 */
val appContext: Context
    get() = contextImpl ?: throw IllegalStateException("context can not be null")

/**
 * The context the wallet SDK sets for its preference helpers (TlWalletSdk assigns it).
 */
@JvmField
var contextImpl: Context? = null

/**
 * Sets the application [Context] used by the shared preference helpers.
 */
fun setAppContext(context: Context?) {
    contextImpl = context ?: throw IllegalArgumentException("context can not be null")
}

/**
 * Runs [action] inside a transaction, or directly if one is already open, and closes this Realm afterwards.
 */
fun Realm.transaction(action: Realm.(Realm) -> Unit) =
    use { if (!it.isInTransaction) it.executeTransaction { realm -> realm.action(realm) } else it.action(it) }


/**
 * Sets this object's primary key, if it is still null, to the last id of
 * its class plus 1.
 */
fun RealmModel.setPrimaryKey(realm: Realm) {
    val realmClass = javaClass.simpleName
    val pkField = realm.schema.get(realmClass)?.primaryKey
    // max is null on an empty table, so the first key becomes 1. If the stored keys go up to 41,
    // the next key is 42.
    val lastId = realm.where(javaClass).max(pkField) ?: 0
    val nextId = lastId.toLong() + 1
    // Only fields declared on this class itself are found; getDeclaredField throws if the key is
    // inherited.
    val field = javaClass.getDeclaredField(realm.schema.get(javaClass.simpleName)?.primaryKey)
    try {
        val isAccessible = field.isAccessible
        field.isAccessible = true
        // An existing key is kept; only a null key is filled.
        if (field.isFieldNull(this)) {
            field.set(this, nextId)
        }
        field.isAccessible = isAccessible
    } catch (e: IllegalArgumentException) {
        // Field.set throws IllegalArgumentException when the field cannot take a Long.
        throw IllegalArgumentException("Primary key field " + pkField + " must be of type Long to set a primary key automatically")
    }

}

/**
 * Returns unmanaged copies of all stored objects of this object's class.
 */
fun <T : RealmModel> T.findAllCopied(): List<T> =
    AccountValidator.getRealm(this)!!.use { realm ->
        realm.where(javaClass).findAll().run {
            realm.copyFromRealm(this)
        }
    }

/**
 * Returns an unmanaged copy of the first stored object of this object's class, or null.
 */
fun <T : RealmModel> T.findFirstCopied(): T? =
    AccountValidator.getRealm(this)!!.use { realm ->
        realm.where(javaClass).findFirst()?.let {
            if (RealmObject.isValid(it)) realm.copyFromRealm(it) else null
        }
    }

/**
 * Save this element to Realm.
 */
fun <T : RealmModel> T.save() =
    AccountValidator.getRealm(this)!!.transaction {
        // The key must be assigned before copying so the stored row gets it.
        if (this@save.hasAutoIncrementPk()) this@save.setPrimaryKey(this)
        // With a primary key, a row with the same key is replaced; without one, a new row is
        // added.
        if (this@save.isInSchema(this)) copyToRealmOrUpdate(this@save) else copyToRealm(this@save)
    }

/**
 * Replaces the stored login with this one: there is only ever one stored.
 */
fun <T : RealmModel> saveLoginBean(loginBean: T) {
    loginBean.deleteAll()
    loginBean.save()
}

/**
 * The Realm this object's class is stored in; the caller closes it.
 */
fun RealmModel.getRealmInstance(): Realm = AccountValidator.getRealm(this)!!

/**
 * Opens the Realm of this configuration; the caller closes it.
 */
fun RealmConfiguration.realm(): Realm = Realm.getInstance(this)

/**
 * Adds the conditions of [block] to this query and returns it.
 */
fun <T : RealmModel> RealmQuery<T>.withQuery(block: RealmQuery<T>.() -> Unit): RealmQuery<T> {
    block()
    return this
}

/**
 * Delete all T elements from realm.
 */
fun <T : RealmModel> T.deleteAll() =
    AccountValidator.getRealm(this)!!.transaction { where(this@deleteAll.javaClass).findAll().deleteAllFromRealm() }


/**
 * Whether this object's class has a primary key; throws if the class is not in the schema.
 */
fun <T : RealmModel> T.isInSchema(realm: Realm): Boolean {
    val className = javaClass.simpleName
    if (null != realm.getSchema().get(className)) {
        // Reports only whether a primary key exists, despite the name.
        return OsObjectStore.getPrimaryKeyForObject(realm.sharedRealm, realm.schema.get(className)?.className) != null
    } else throw IllegalArgumentException(className + " is not part of the schema for this Realm. Did you added realm-android plugin in your build.gradle file?")
}

/**
 * Only annotations declared on the class itself count, not inherited ones.
 */
fun <T : RealmModel> T.hasAutoIncrementPk(): Boolean =
    this.javaClass.declaredAnnotations.any { it.annotationClass == AutoIncrementPK::class }

/**
 * first() throws on an empty collection. The max is read for the first element's class only. Keys
 * run on from it by index; for example, max 10 with three elements gives 11, 12, 13. An element
 * that keeps its key still uses up its number.
 */
fun Collection<RealmModel>.assignPrimaryKeys(realm: Realm) {
    val realmClass = first().javaClass.simpleName
    val pkField = realm.schema.get(realmClass)?.primaryKey
    val lastId = realm.where(first().javaClass).max(pkField) ?: 0
    val nextId = lastId.toLong() + 1
    forEachIndexed { index, element ->
        val realmClass = element.javaClass.simpleName
        val pkField = realm.schema.get(realmClass)?.primaryKey
        val field = element.javaClass.getDeclaredField(pkField)
        try {
            val isAccessible = field.isAccessible
            field.isAccessible = true
            if (field.isFieldNull(element)) {
                field.set(element, nextId + index)
            }
            field.isAccessible = isAccessible
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("Primary key field " + pkField + " must be of type Long to set a primary key automatically")
        }
    }
}

/**
 * Same rules as the Collection version: throws when empty, and keys run on from the first
 * element's class.
 */
fun Array<out RealmModel>.assignPrimaryKeys(realm: Realm) {
    val realmClass = first().javaClass.simpleName
    val pkField = realm.schema.get(realmClass)?.primaryKey
    val lastId = realm.where(first().javaClass).max(pkField) ?: 0
    val nextId = lastId.toLong() + 1
    forEachIndexed { index, element ->
        val realmClass = element.javaClass.simpleName
        val pkField = realm.schema.get(realmClass)?.primaryKey
        val field = element.javaClass.getDeclaredField(pkField)
        try {
            val isAccessible = field.isAccessible
            field.isAccessible = true
            if (field.isFieldNull(element)) {
                field.set(element, nextId + index)
            }
            field.isAccessible = isAccessible
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException("Primary key field " + pkField + " must be of type Long to set a primary key automatically")
        }
    }
}

/**
 * A NullPointerException from get counts as null.
 */
fun Field.isFieldNull(obj: Any): Boolean {
    var isNull = true
    try {
        isNull = this.get(obj) == null
    } catch (e: NullPointerException) {
    }
    return isNull
}

/**
 * Whether [object] is null or its trimmed text is empty, "null" or "undefined".
 */
fun isBlank(`object`: Any?): Boolean =
    (null == `object`) || "" == `object`.toString().trim() || "null" == `object`.toString().trim() || "undefined" == `object`.toString().trim()

/**
 * Whether [object] is null, an empty text (untrimmed), or an empty collection, map or array.
 */
fun isEmpty(`object`: Any?): Boolean = when (`object`) {
    null -> true
    is CharSequence -> `object`.isEmpty()
    is Collection<*> -> `object`.isEmpty()
    is Map<*, *> -> `object`.isEmpty()
    is Array<*> -> `object`.isEmpty()
    else -> `object`.toString().isEmpty()
}

fun randomString(count: Int, chars: String?): String {
    var source = chars
    // Blank text, including "null" or "undefined", falls back to letters and digits. A count of
    // zero or less gives an empty string.
    if (isBlank(source)) {
        source = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    }
    val rand = Random()
    val buf = StringBuffer()
    val len = source!!.length
    for (i in 0 until count) {
        buf.append(source[rand.nextInt(len)])
    }
    return buf.toString()
}

fun putSharedPreference(fileName: String?, key: String?, value: String?) {
    val sharedPreferences = appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    // commit writes to disk synchronously on the calling thread.
    editor.putString(key, value).commit()
}

/**
 * Same as putSharedPreference.
 */
fun putPreference(fileName: String?, key: String?, value: String?) = putSharedPreference(fileName, key, value)

fun getSharedPreference(fileName: String?, key: String?, defValue: String?): String? {
    val sharedPreferences = appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    return sharedPreferences.getString(key, defValue)
}


/**
 * Inside this package, calls to apply resolve here rather than to the standard library. It runs
 * action on the receiver and returns the receiver.
 */
fun <T> T.apply(action: T.() -> Unit): T {
    action()
    return this
}
