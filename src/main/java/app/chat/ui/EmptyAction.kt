/*
 * A shared no-argument action whose invoke does nothing, for callers that need a lambda.
 */
package app.chat.ui

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
