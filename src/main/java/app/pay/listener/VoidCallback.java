/*
 * Runs an action through execute, taking no argument and returning nothing.
 */
package app.pay.listener;

public interface VoidCallback {
    void execute(); // 执行方法
}
