/*
 * Checked exception thrown by the JsonArray and RequestParams text constructors for null or
 * malformed JSON.
 */
package app.action.json;

/**
 * 网关报文不是合法的JSON时抛出
 */
public class JsonParseException extends Exception {
    public JsonParseException(String message) {
        super(message);
    }

    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
