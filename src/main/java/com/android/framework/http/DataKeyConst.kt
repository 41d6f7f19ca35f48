/*
 * Holds the default JSON field names for DataKey and IConverter, plus the success code and
 * fallback message that IData and IConverter compare against.
 */
package com.android.framework.http

object DataKeyConst {
    const val defaultKeyCode = "code"
    const val defaultKeyData = "data"
    const val defaultHowManyData = "total"
    const val defaultKeyMessage = "message"
    const val defaultKeyTimestamp = "timestamp"
    const val defaultKeyList = "list"
    const val defaultNowPage = "pageNum"
    const val defaultHowManyPage ="pageSize"

    /**
     * IData.isSuccess compares its text form, "200", with the parsed code string.
     */
    const val defaultCode = 200
    const val defaultErrorMsg ="网络好像有问题"
    const val defaultTokenInvCode = "2004" //授权码过期
    const val defaultCartErrorCode = "3000"
}
