/*
 * Wraps an org.json JSONObject for gateway messages. wrap and unwrap convert between these
 * wrappers and org.json types, so put stores only org.json values and opt hands back wrappers;
 * JsonArray uses the same pair. The getters accept values sent as text: numbers and booleans are
 * parsed from strings, and nested objects or arrays given as JSON text are parsed into new
 * wrappers. Missing keys and JSON null are treated the same way. Most public methods beyond put,
 * get, getLong, getDouble, getBoolean, getObject and getArray only forward to one of these.
 */
package app.action.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 网关请求/应答报文的一个JSON对象。取值的方法对不存在的键不抛异常：
 * getString 给 ""，get 给 null，数值取值给调用方的默认值。
 */
public class RequestParams {
    /**
     * A wrapper from getObject shares this object with its parent, so edits through the child
     * change the parent message; children parsed from text are independent copies.
     */
    public final JSONObject json;

    public RequestParams() {
        this.json = new JSONObject();
    }

    /**
     * The text is trimmed first; null or malformed text raises JsonParseException.
     */
    public RequestParams(String text) throws JsonParseException {
        if (text == null) {
            throw new JsonParseException("json == null");
        }
        try {
            this.json = new JSONObject(text.trim());
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }

    /**
     * A null object becomes an empty one, so json is never null.
     */
    public RequestParams(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    /**
     * Only this package's wrappers are converted; any other value reaches JSONObject.put
     * unchanged.
     */
    static Object wrap(Object value) {
        if (value instanceof RequestParams) {
            return ((RequestParams) value).json;
        }
        if (value instanceof JsonArray) {
            return ((JsonArray) value).list;
        }
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return new RequestParams((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        // JSON null becomes null, so callers cannot tell it apart from a missing key.
        return value == JSONObject.NULL ? null : value;
    }

    public RequestParams put(String key, Object value) {
        try {
            // A null value removes the key rather than storing JSON null, so has(key) is false
            // afterwards.
            if (value == null) {
                json.remove(key);
            } else {
                json.put(key, wrap(value));
            }
        } catch (JSONException e) {
            // JSONObject.put rejects a null key or a non-finite number such as NaN; that checked
            // error is rethrown as IllegalArgumentException.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return this;
    }

    public RequestParams putString(String key, String value) {
        return put(key, value);
    }

    public RequestParams putValue(String key, Object value) {
        return put(key, value);
    }

    public RequestParams putInt(String key, int value) {
        return put(key, value);
    }

    public RequestParams putLong(String key, long value) {
        return put(key, value);
    }

    public RequestParams putNumber(String key, Object value) {
        return put(key, value);
    }

    public RequestParams putAmount(String key, Object value) {
        return put(key, value);
    }

    public RequestParams putArray(String key, JsonArray value) {
        return put(key, value);
    }

    public RequestParams putObject(String key, RequestParams value) {
        return put(key, value);
    }

    public boolean has(String key) {
        // Also false when the key holds JSON null.
        return json.has(key) && !json.isNull(key);
    }

    /** 原样的值 (RequestParams / JsonArray / String / Number / Boolean)，不存在时为 null */
    public Object opt(String key) {
        return unwrap(json.opt(key));
    }

    /** 值的文本，不存在时为 null */
    public String get(String key) {
        Object value = json.opt(key);
        // Numbers and nested values come back as their text, e.g. 1.5 gives "1.5" and an object
        // gives its JSON.
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /** 值的文本，不存在时为 "" */
    public String getString(String key) {
        String value = get(key);
        return value == null ? "" : value;
    }

    public String optString(String key) {
        return getString(key);
    }

    public String readString(String key) {
        return getString(key);
    }

    public String getStringValue(String key) {
        return getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    /**
     * Numbers are truncated toward zero; text is parsed as a double and then cast, so "12.9" gives
     * 12, and text that does not parse, such as "abc", gives defValue.
     */
    public long getLong(String key, long defValue) {
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null || value == JSONObject.NULL ? defValue : (long) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public long optLong(String key, long defValue) {
        return getLong(key, defValue);
    }

    public int getInt(String key, int defValue) {
        // The long is narrowed without a range check, so 3000000000 wraps to -1294967296.
        return (int) getLong(key, defValue);
    }

    public int optInt(String key, int defValue) {
        return getInt(key, defValue);
    }

    /**
     * Same lookup rules as getLong, without truncation.
     */
    public double getDouble(String key, double defValue) {
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null || value == JSONObject.NULL ? defValue : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value == null || value == JSONObject.NULL) {
            return defValue;
        }
        // Besides true/false in any case, "1" and "0" are accepted; the number 1 prints as "1" and
        // gives true, but 1.0 prints as "1.0", and like "yes" it gives defValue.
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            return false;
        }
        return defValue;
    }

    /** 子对象；不存在或不是对象(也不是对象的JSON文本)时为 null */
    public RequestParams getObject(String key) {
        // A nested object is wrapped in place and shares storage; a string starting with "{" is
        // parsed into a separate object, and if it is malformed the result is null.
        Object value = json.opt(key);
        if (value instanceof JSONObject) {
            return new RequestParams((JSONObject) value);
        }
        if (value instanceof String && ((String) value).trim().startsWith("{")) {
            try {
                return new RequestParams((String) value);
            } catch (JsonParseException e) {
                return null;
            }
        }
        return null;
    }

    public RequestParams getJsonObject(String key) {
        return getObject(key);
    }

    public RequestParams getParams(String key) {
        return getObject(key);
    }

    /** 数组；不存在或不是数组(也不是数组的JSON文本)时为 null */
    public JsonArray getArray(String key) {
        // A nested array is wrapped in place; a string starting with "[" is parsed into a separate
        // array, and if it is malformed the result is null.
        Object value = json.opt(key);
        if (value instanceof JSONArray) {
            return new JsonArray((JSONArray) value);
        }
        if (value instanceof String && ((String) value).trim().startsWith("[")) {
            try {
                return new JsonArray((String) value);
            } catch (JsonParseException e) {
                return null;
            }
        }
        return null;
    }

    public JsonArray getJsonArray(String key) {
        return getArray(key);
    }

    public JsonArray optJsonArray(String key) {
        return getArray(key);
    }

    public JsonArray getList(String key) {
        return getArray(key);
    }

    public RequestParams remove(String key) {
        json.remove(key);
        return this;
    }

    public Iterator<String> keys() {
        return json.keys();
    }

    public int size() {
        return json.length();
    }

    public int length() {
        return json.length();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
