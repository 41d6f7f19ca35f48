/*
 * Serializes maps to JSON through one shared Jackson mapper. The mapper tolerates empty beans,
 * unknown properties, raw control characters in strings, and an empty array where an object is
 * expected.
 */
package com.android.framework.util

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature

object IJson {

    private val mapper = ObjectMapper(null, null, null)

    /**
     * Reconfigures the shared mapper on every call. Each step is safe to repeat.
     */
    fun get(): ObjectMapper {
        // disable FAIL_ON_EMPTY_BEANS
        mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)

        // disable FAIL_ON_UNKNOWN_PROPERTIES
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)

        // String values may contain unescaped control characters, such as a raw newline, and the
        // parse does not fail on them.
        mapper.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS)
        mapper.enable(JsonParser.Feature.AUTO_CLOSE_SOURCE)

        // enable ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT)

        return mapper
    }

    /**
     * This goes through get(), so the lenient settings are in place before writing. For example,
     * mapOf("a" to 1) becomes {"a":1}.
     */
    fun toJson(map: Map<*, *>): String {
        return get().writeValueAsString(map)
    }
}
