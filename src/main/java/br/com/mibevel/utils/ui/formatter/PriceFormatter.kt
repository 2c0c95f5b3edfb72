/*
 * Static price formatting through the currency extensions, e.g. format_2 turns "1.234,5" into "R$
 * 1.234,50".
 */
package br.com.mibevel.utils.ui.formatter

import br.com.mibevel.utils.ui.extensions.toCurrency
import br.com.mibevel.utils.ui.extensions.toCurrencyFloat

object PriceFormatter {

    @JvmStatic
    fun format(value: Float): String = value.toCurrency()

    /**
     * For prices written as text with a decimal comma, e.g. "12,90".
     */
    @JvmStatic
    fun format_2(value: String): String = format(value.toCurrencyFloat())
}
