package com.android.framework.http

/**
 * 描述  注解  接口返回data数据key值的通用获取方式  在 IData 与  IConverter中
 *
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class DataKey(
    val keyCode :String = DataKeyConst.defaultKeyCode,
    val keyData :String = DataKeyConst.defaultKeyData,
    val total: String=DataKeyConst.defaultHowManyData,
    val keyMessage: String = DataKeyConst.defaultKeyMessage,
    val keyTimestamp: String = DataKeyConst.defaultKeyTimestamp,
    val keyList: String = DataKeyConst.defaultKeyList,
    val keyNowPage :String ="",
    val keyHowManyPage :String ="" //总页数
)
