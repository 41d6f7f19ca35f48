/*
 * Wraps an org.json JSONArray for gateway messages. Elements that are objects come back as
 * RequestParams and nested arrays as JsonArray, while add stores these wrappers as their inner
 * JSON, so the list only holds org.json values. Index reads use opt and never throw: a missing
 * index yields null or "".
 */
package app.action.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关报文中的JSON数组，元素对象以 RequestParams 取出
 */
public class JsonArray {
    /**
     * Wrappers built on a JSONArray hold that same array, so an array obtained through
     * RequestParams.getArray writes straight into its parent message.
     */
    public final JSONArray list;

    public JsonArray() {
        this.list = new JSONArray();
    }

    /**
     * The text is trimmed first; null or malformed text raises JsonParseException with the
     * parser's message and cause.
     */
    public JsonArray(String text) throws JsonParseException {
        if (text == null) {
            throw new JsonParseException("json == null");
        }
        try {
            this.list = new JSONArray(text.trim());
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }

    /**
     * A null array becomes an empty one, so list is never null.
     */
    public JsonArray(JSONArray list) {
        this.list = list != null ? list : new JSONArray();
    }

    public int length() {
        return list.length();
    }

    public int size() {
        return list.length();
    }

    public boolean isEmpty() {
        return list.length() == 0;
    }

    /** 第 index 个元素对象；不是对象时为 null */
    public RequestParams getObject(int index) {
        // An out-of-range index or a non-object element gives null; the result shares storage with
        // this array.
        Object value = list.opt(index);
        return value instanceof JSONObject ? new RequestParams((JSONObject) value) : null;
    }

    public RequestParams getParams(int index) {
        return getObject(index);
    }

    public RequestParams getJsonObject(int index) {
        return getObject(index);
    }

    public RequestParams getItem(int index) {
        return getObject(index);
    }

    public RequestParams get(int index) {
        return getObject(index);
    }

    /** 第 index 个元素的文本，不存在时为 "" */
    public String getString(int index) {
        Object value = list.opt(index);
        // A JSON null counts as missing; numbers and nested values are given as text, e.g. 12
        // gives "12".
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public Object opt(int index) {
        // Nested objects and arrays are returned as wrappers, and JSON null as null.
        return RequestParams.unwrap(list.opt(index));
    }

    public JsonArray add(Object value) {
        // RequestParams and JsonArray values are stored as their inner JSON object or array.
        list.put(RequestParams.wrap(value));
        return this;
    }

    public JsonArray put(Object value) {
        return add(value);
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
