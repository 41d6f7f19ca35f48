package app.chat.ui

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Number text for the mall's figures (k_2.a_4.a(value)): two decimals at most, trailing zeros
 * dropped, so 12.0 reads "12" and 12.5 reads "12.5".
 */
class k_2 {
    companion object {
        @JvmField
        val a_4 = k_2()
    }

    fun a(value: Double): String =
        BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
