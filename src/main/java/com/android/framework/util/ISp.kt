/*
 * Stores app settings and session values in the default MMKV instance, with string constants for
 * the key names and typed getter and setter pairs that return a fixed default when a key has never
 * been written. Every method fetches MMKV.defaultMMKV() again, so MMKV has to be initialized
 * before any of them runs. A getter and its setter share one constant, and remove(key) accepts any
 * of these constants or a custom key.
 */
package com.android.framework.util

import android.content.Context
import com.android.framework.core.IAppCompatActivity
import com.tencent.mmkv.MMKV

object ISp {

  /**
   * These strings are the names stored on disk, so changing one leaves values already saved under
   * the old name unreachable.
   */
  const val versionCode = "versionCode"
  const val appVersion = "appVersion"

  const val token = "token"
  const val userId = "userId"

  const val adRandom = "adRandom"
  const val appIcon = "appIcon"
  const val canModify = "canModify"
  const val deviceId = "deviceId"
  const val firstIntoApp = "firstIntoApp"
  const val firstShowGuide = "firstShowGuide"
  const val hasShowMall = "hasShowMall"
  const val hasShowMemberDetail = "hasShowMemberDetail"
  const val hasShowMemberHasData = "hasShowMemberHasData"
  const val hasShowMemberList = "hasShowMemberList"
  const val hasShowMemberNoData = "hasShowMemberNoData"
  const val hasShowMemberRecharge = "hasShowMemberRecharge"
  const val isNight = "isNight"
  const val sysVersion = "sysVersion"
  const val unitType = "unitType"
  const val version = "version"

  fun setVersionCode(versionCode: Int) {
    MMKV.defaultMMKV().encode(ISp.versionCode, versionCode)
  }

  /**
   * Reads 0 until setVersionCode has stored a value.
   */
  fun versionCode(): Int = MMKV.defaultMMKV().decodeInt(versionCode, 0)

  fun setAppVersion(language: String) {
    MMKV.defaultMMKV().encode(appVersion, language)
  }

  fun getAppVersion(): String = MMKV.defaultMMKV().decodeString(appVersion, "")

  fun setToken(userToken: String) {
    // An empty token is skipped rather than stored, so the previous token stays in place; clearing
    // it needs remove(token).
    if (userToken.isEmpty()) return
    MMKV.defaultMMKV().encode(token, userToken)
  }

  fun getToken(): String = MMKV.defaultMMKV().decodeString(token, "")

  fun setUserId(userId: String) {
    MMKV.defaultMMKV().encode(ISp.userId, userId)
  }

  fun getUserId(): String = MMKV.defaultMMKV().decodeString(userId, "")

  fun setStringSet(key: String, resultSet: MutableSet<String>) {
    MMKV.defaultMMKV().encode(key, resultSet)
  }

  fun getStringSet(key: String): MutableSet<String> {
    // A key with no stored set yields a new empty HashSet instead of null.
    return MMKV.defaultMMKV().decodeStringSet(key, HashSet<String>())
  }

  fun remove(key: String) {
    // After removal, each getter above reads its default again, for example 0 for appIcon or true
    // for firstIntoApp.
    MMKV.defaultMMKV().remove(key)
  }

  fun setDeviceId(value: String) {
    MMKV.defaultMMKV().encode(deviceId, value)
  }

  fun getDeviceId(): String = MMKV.defaultMMKV().decodeString(deviceId, "")

  fun setAppIcon(value: Int) {
    MMKV.defaultMMKV().encode(appIcon, value)
  }

  fun appIcon(): Int = MMKV.defaultMMKV().decodeInt(appIcon, 0)


  fun setAdRandom(value: Int) {
    MMKV.defaultMMKV().encode(adRandom, value)
  }

  fun getAdRandom(): Int = MMKV.defaultMMKV().decodeInt(adRandom, 0)


  /**
   * The hasShow flags all default to false, so each screen counts as not yet shown until its
   * setter stores true.
   */
  fun hasShowMemberNoData() = MMKV.defaultMMKV().decodeBool(hasShowMemberNoData, false)

  fun setHasShowMemberNoData(value:Boolean) {
    MMKV.defaultMMKV().encode(hasShowMemberNoData, value)
  }


  fun hasShowMemberHasData() = MMKV.defaultMMKV().decodeBool(hasShowMemberHasData, false)

  fun setHasShowMemberHasData(value:Boolean) {
    MMKV.defaultMMKV().encode(hasShowMemberHasData, value)
  }

  fun hasShowMemberList() = MMKV.defaultMMKV().decodeBool(hasShowMemberList, false)

  fun setHasShowMemberList(value:Boolean) {
    MMKV.defaultMMKV().encode(hasShowMemberList, value)
  }

  fun hasShowMemberDetail() = MMKV.defaultMMKV().decodeBool(hasShowMemberDetail, false)

  fun setHasShowMemberDetail(value:Boolean) {
    MMKV.defaultMMKV().encode(hasShowMemberDetail, value)
  }


  fun hasShowMemberRecharge() = MMKV.defaultMMKV().decodeBool(hasShowMemberRecharge, false)

  fun setHasShowMemberRecharge(value:Boolean) {
    MMKV.defaultMMKV().encode(hasShowMemberRecharge, value)
  }


  fun hasShowMall() = MMKV.defaultMMKV().decodeBool(hasShowMall, false)

  fun setHasShowMall(value:Boolean) {
    MMKV.defaultMMKV().encode(hasShowMall, value)
  }


  fun isNight() = MMKV.defaultMMKV().decodeBool(isNight, false)

  fun setNight(context: Context,night:Boolean) {
    // The flag is written before reload() so the reloaded activity reads the new value; any other
    // Context only stores it.
    MMKV.defaultMMKV().encode(isNight, night)
    if (context is IAppCompatActivity) {
      context.reload()
    }
  }


  fun setSysVersion(value: String) {
    MMKV.defaultMMKV().encode(sysVersion, value)
  }

  fun getSysVersion(): String = MMKV.defaultMMKV().decodeString(ISp.sysVersion, "")


  fun setVersion(value: String) {
    MMKV.defaultMMKV().encode(version, value)
  }

  fun getVersion(): String = MMKV.defaultMMKV().decodeString(version, "")


  fun setUnitType(value: String) {
    MMKV.defaultMMKV().encode(unitType, value)
  }

  fun getUnitType(): String = MMKV.defaultMMKV().decodeString(unitType, "")


  /**
   * Defaults to true, unlike the other flags, so a fresh install reads as a first entry until
   * setFirstIntoApp(false) is called.
   */
  fun firstIntoApp(): Boolean = MMKV.defaultMMKV().decodeBool(firstIntoApp,true)

  fun setFirstIntoApp(value: Boolean) {
    MMKV.defaultMMKV().encode(firstIntoApp, value)
  }


  /**
   * Stored as an int: absent or 0 means modifiable, and 1 means not. Only remove(canModify)
   * returns the value to modifiable, since setNoModify always writes 1.
   */
  fun canModify(): Boolean = MMKV.defaultMMKV().decodeInt(canModify,0)==0


  fun setNoModify() {
    MMKV.defaultMMKV().encode(canModify, 1)
  }

}
