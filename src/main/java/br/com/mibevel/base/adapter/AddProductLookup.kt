/*
 * Returns the MibevelButton with the floating_action_button id from the wrapped view, searched
 * anew on each call.
 */
package br.com.mibevel.base.adapter

import android.view.View
import br.com.mibevel.base.R
import br.com.mibevel.utils.ui.widget.MibevelButton

internal class AddProductLookup(
  private val view: View
) : () -> MibevelButton {

  override fun invoke(): MibevelButton {
    return view.findViewById(R.id.floating_action_button)
  }
}
