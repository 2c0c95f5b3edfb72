/*
 * Returns the CheckBox with the generic_checkBox id from the wrapped view, searched on every call.
 */
package br.com.mibevel.base.adapter

import android.view.View
import android.widget.CheckBox
import br.com.mibevel.base.R

internal class GenericCheckBoxLookup(
  private val view: View
) : () -> CheckBox {

  override fun invoke(): CheckBox {
    return view.findViewById(R.id.generic_checkBox)
  }
}
