/*
 * Returns the left flag TextView of the wrapped grid item view, found again per call.
 */
package br.com.mibevel.base.adapter

import android.view.View
import android.widget.TextView
import br.com.mibevel.base.R

internal class FlagTextLeftLookup(
  private val view: View
) : () -> TextView {

  override fun invoke(): TextView {
    return view.findViewById(R.id.adapter_grid_product_flag_text_left)
  }
}
