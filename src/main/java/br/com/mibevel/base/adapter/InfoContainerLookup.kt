/*
 * Returns the container_text_info LinearLayout from the wrapped view, looked up afresh on each
 * call.
 */
package br.com.mibevel.base.adapter

import android.view.View
import android.widget.LinearLayout
import br.com.mibevel.base.R

internal class InfoContainerLookup(
  private val view: View
) : () -> LinearLayout {

  override fun invoke(): LinearLayout {
    return view.findViewById(R.id.container_text_info)
  }
}
