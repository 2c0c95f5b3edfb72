/*
 * Returns the MibevelButton with the add_product id from the wrapped view; nothing is cached
 * between calls.
 */
package br.com.mibevel.base.adapter

import android.view.View
import br.com.mibevel.base.R
import br.com.mibevel.utils.ui.widget.MibevelButton

internal class AddQuantityButtonLookup(
  private val view: View
) : () -> MibevelButton {

  override fun invoke(): MibevelButton {
    return view.findViewById(R.id.add_product)
  }
}
