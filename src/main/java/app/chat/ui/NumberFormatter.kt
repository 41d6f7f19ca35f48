package app.chat.ui

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Number text for the mall's figures (NumberFormatter.instance.format(value)): two decimals at most, trailing zeros
 * dropped, so 12.0 reads "12" and 12.5 reads "12.5".
 */
class NumberFormatter {
    companion object {
        @JvmField
        val instance = NumberFormatter()
    }

    fun format(value: Double): String =
        BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
