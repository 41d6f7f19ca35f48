package com.android.framework.util

import b.j.a.b.i_2
import b.j.a.c.a0
import b.j.a.c.f_2
import b.j.a.c.h_2
import b.j.a.c.s
import b.j.a.c.z

object IJson {

    private val mapper = s(null, null, null)

    /**
     * Reconfigures the shared mapper on every call. Each step is safe to repeat, because an
     * unchanged bit mask keeps the existing config instance.
     */
    fun get(): s {
        // disable FAIL_ON_EMPTY_BEANS
        val serializationConfig = mapper.e
        val serializationFeatures = serializationConfig.o
        // Clearing a bit: features and mask.inv(), for example 0b1011 and 0b0010.inv() gives
        // 0b1001.
        val newSerializationFeatures = serializationFeatures and a0.FAIL_ON_EMPTY_BEANS.b.inv()
        // A new config is built only when the mask actually changed.
        mapper.e = if (newSerializationFeatures == serializationFeatures) serializationConfig
        else z(serializationConfig, serializationConfig.a_4, newSerializationFeatures, serializationConfig.p, serializationConfig.q, serializationConfig.r, serializationConfig.s)

        // disable FAIL_ON_UNKNOWN_PROPERTIES
        val deserializationConfig = mapper.h
        val deserializationFeatures = deserializationConfig.p
        val newDeserializationFeatures = deserializationFeatures and h_2.FAIL_ON_UNKNOWN_PROPERTIES.b.inv()
        mapper.h = if (newDeserializationFeatures == deserializationFeatures) deserializationConfig
        else f_2(deserializationConfig, deserializationConfig.a_4, newDeserializationFeatures, deserializationConfig.q, deserializationConfig.r, deserializationConfig.s, deserializationConfig.t)

        mapper.a(i_2.a.ALLOW_UNQUOTED_CONTROL_CHARS)
        mapper.a(i_2.a.AUTO_CLOSE_SOURCE)

        // enable ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT
        val emptyArrayConfig = mapper.h
        val emptyArrayFeatures = emptyArrayConfig.p
        // Setting a bit: features or mask, for example 0b1001 or 0b0100 gives 0b1101.
        val newEmptyArrayFeatures = emptyArrayFeatures or h_2.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT.b
        mapper.h = if (newEmptyArrayFeatures == emptyArrayFeatures) emptyArrayConfig
        else f_2(emptyArrayConfig, emptyArrayConfig.a_4, newEmptyArrayFeatures, emptyArrayConfig.q, emptyArrayConfig.r, emptyArrayConfig.s, emptyArrayConfig.t)

        return mapper
    }

    fun toJson(map: Map<*, *>): String {
        // Goes through get(), so the feature changes above apply to every conversion.
        return get().a(map)
    }
}
