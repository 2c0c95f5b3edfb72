/*
 * Function object that finds the quantity TextView inside the given view each time it is invoked.
 */
package br.com.mibevel.base.adapter

import android.view.View
import android.widget.TextView
import br.com.mibevel.base.R

class QuantityTextLookup(private val view: View) : () -> TextView {
    override fun invoke() = view.findViewById<TextView>(R.id.txt_value_quantity)
}
