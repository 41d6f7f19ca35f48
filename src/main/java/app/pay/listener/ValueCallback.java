/*
 * Takes one value of type T through accept, returning nothing.
 */
package app.pay.listener;

public interface ValueCallback<T> {
    void accept(T value);
}
