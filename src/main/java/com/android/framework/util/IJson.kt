package com.android.framework.util

import com.fasterxml.jackson.core.JsonParser as i_2
import com.fasterxml.jackson.databind.DeserializationFeature as h_2
import com.fasterxml.jackson.databind.ObjectMapper as s
import com.fasterxml.jackson.databind.SerializationFeature as a0

object IJson {

    private val mapper = s(null, null, null)

    /**
     * Reconfigures the shared mapper on every call. Each step is safe to repeat.
     */
    fun get(): s {
        // disable FAIL_ON_EMPTY_BEANS
        mapper.disable(a0.FAIL_ON_EMPTY_BEANS)

        // disable FAIL_ON_UNKNOWN_PROPERTIES
        mapper.disable(h_2.FAIL_ON_UNKNOWN_PROPERTIES)

        mapper.enable(i_2.Feature.ALLOW_UNQUOTED_CONTROL_CHARS)
        mapper.enable(i_2.Feature.AUTO_CLOSE_SOURCE)

        // enable ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT
        mapper.enable(h_2.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT)

        return mapper
    }

    fun toJson(map: Map<*, *>): String {
        // Goes through get(), so the feature changes above apply to every conversion.
        return get().writeValueAsString(map)
    }
}
