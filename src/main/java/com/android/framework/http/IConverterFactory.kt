/*
 * Retrofit converter factory that gives every IData return type an IConverter. The converter is
 * configured from the method's DataKey annotation when one is present. The factory returns null
 * for other types, so Retrofit falls through to the next factory.
 */
package com.android.framework.http

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

 class IConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return if (Converter.Factory.getRawType(type) == IData::class.java) {//判断实体是IData的，采用自定义解码类，否则直接return null
            // The first DataKey annotation found wins; the remaining annotations are not
            // inspected.
            for (annotation in annotations) {
                if (annotation is DataKey) {
                    val format = annotation //获取注解参数
                    return IConverter(
                        format.keyCode,
                        format.keyData,
                        format.total,
                        format.keyMessage,
                        format.keyTimestamp,
                        format.keyList,
                        format.keyNowPage,
                        format.keyHowManyPage,  //传递注解的参数
                        type
                    )
                }
            }
            // Without DataKey the converter uses the default keys with empty paging keys.
            IConverter(type)
        } else null
    }
}
