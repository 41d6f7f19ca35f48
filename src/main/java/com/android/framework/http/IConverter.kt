/*
 * Turns a Retrofit response body into an IData. It first reads the whole JSON tree and copies
 * code, message and timestamp from the top level. It then reads the paging fields from the data
 * node and deserializes that node into the generic argument of the requested IData type. Field
 * names come from the constructor: either the DataKeyConst defaults or the values of a DataKey
 * annotation, both supplied by IConverterFactory. Failures during deserialization surface as
 * ApiException carrying the partly filled IData.
 */
package com.android.framework.http

import com.android.framework.util.IJson
import com.android.framework.util.ITools
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter

 class IConverter : Converter<ResponseBody, IData<*>> {

    var keyCode: String
    var keyData: String
    var total :String
    var keyMessage: String
    var keyTimestamp: String
    var keyList: String
    var keyNowPage: String
    var keyHowManyPage: String
    var type: Type

    /**
     * Default keys leave both paging keys empty, so nowPage and howManyPage stay -1, while total
     * is still read from "total".
     */
    constructor(type: Type) : this(
        DataKeyConst.defaultKeyCode,
        DataKeyConst.defaultKeyData,
        DataKeyConst.defaultHowManyData,
        DataKeyConst.defaultKeyMessage,
        DataKeyConst.defaultKeyTimestamp,
        DataKeyConst.defaultKeyList,
        "",
        "",
        type
    )

    constructor(
        keyCode: String,
        keyData: String,
        total: String,
        keyMessage: String,
        keyTimestamp: String,
        keyList: String,
        keyNowPage: String,
        keyHowManyPage: String,
        type: Type
    ) {
        this.keyCode = keyCode
        this.keyData = keyData
        this.total = total
        this.keyMessage = keyMessage
        this.keyTimestamp = keyTimestamp
        this.keyList = keyList
        this.keyNowPage = keyNowPage
        this.keyHowManyPage = keyHowManyPage
        this.type = type
    }

    override fun convert(value: ResponseBody): IData<*> {
        val iData = IData<Any?>()
        val json = IJson.get()
        // ResponseBody.string() consumes the body, so it is read exactly once here and reused as
        // the tree.
        var treeNode = json.readTree(value.string())//字符串转树节点
        // A missing code field yields "0", which makes isSuccess false.
        iData.code = treeNode.get(keyCode)?.asText("0") ?: "0"//解析code
        iData.message = treeNode.get(keyMessage)?.asText(DataKeyConst.defaultErrorMsg) ?: DataKeyConst.defaultErrorMsg//解析message
        iData.timestamp = treeNode.get(keyTimestamp)?.asText("") ?: ""//解析时间
        iData.total
        treeNode = treeNode.get(keyData) //节点获取data
        var s = treeNode.toString()//树节点转字符串
        val stringJsonFactory = IJson.get()
        // type must be parameterized, e.g. IData<List<Foo>> gives List<Foo> here.
        val actualType: Type = ITools.getParameterUpperBound(0, type as ParameterizedType)//IData的泛型类型
        if (keyNowPage.length > 0 && treeNode.get(keyNowPage) != null) {
            //解析当前也
            iData.nowPage = treeNode.get(keyNowPage).asInt(-1)
        }
        // The count is read as an int and stored as text, e.g. 42 becomes "42"; a non-numeric
        // value becomes "-1".
        if (total.length > 0 && treeNode.get(total) != null) {
            //解析分页中的总数量
            iData.total = treeNode.get(total).asInt(-1).toString()
        }
        if (keyHowManyPage.length > 0 && treeNode.get(keyHowManyPage) != null) {
            //解析总页数
            iData.howManyPage = treeNode.get(keyHowManyPage).asInt(-1)
        }
        try {
            // Data may be a bare array or an object such as {"list":[...],"total":5}; in the
            // object case the array is taken from keyList. The element type is the raw type of the
            // first argument, so element generics are dropped.
            if (ITools.getRawType(actualType) == List::class.java) {
                //解析list
                if (s.startsWith("{")) {
                    treeNode = treeNode.get(keyList)
                    s = treeNode.toString()
                }
                val type = stringJsonFactory.typeFactory.constructCollectionType(
                    List::class.java,
                    ITools.getRawType(ITools.getParameterUpperBound(0, actualType as ParameterizedType))
                )
                iData.data = stringJsonFactory.readValue(s, type)
            } else if (ITools.getRawType(actualType) == Map::class.java) {
                //解析map
                val mapType = stringJsonFactory.typeFactory
                    .constructParametricType(Map::class.java, ITools.getRawType(ITools.getParameterUpperBound(0, actualType as ParameterizedType)), ITools.getRawType(ITools.getParameterUpperBound(1, actualType)))
                iData.data = stringJsonFactory.readValue(s, mapType)
            } else {
                //解析对象
                try {
                    // On failure the data node is read as a plain List into iData before
                    // ApiException is thrown.
                    val kjep = stringJsonFactory.typeFactory.constructType(actualType)
                    iData.data = stringJsonFactory.readValue(s, kjep)
                } catch (e: Exception) {
                    //解析失败
                    val tjtNull = stringJsonFactory.typeFactory.constructType(List::class.java)
                    iData.data = stringJsonFactory.readValue(s, tjtNull)
                    throw ApiException(iData.message,iData)
                }
            }
        } catch (e: Exception) {
            // Any parse error, e.g. a type mismatch, is rethrown with the server message rather
            // than the Jackson error.
            throw ApiException(iData.message,iData)
        }

        return iData
    }
}
