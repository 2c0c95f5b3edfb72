/*
 * Returns the TextView with the label_in_cash id from the wrapped view, found on each call.
 */
package br.com.mibevel.base.adapter

import android.view.View
import android.widget.TextView
import br.com.mibevel.base.R

internal class PriceLabelInCashLookup(
  private val view: View
) : () -> TextView {

  override fun invoke(): TextView {
    return view.findViewById(R.id.label_in_cash)
  }
}
