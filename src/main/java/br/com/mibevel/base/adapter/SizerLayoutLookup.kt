/*
 * Function object that looks up the sizer RecyclerView inside the given view on every invocation.
 */
package br.com.mibevel.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import br.com.mibevel.base.R

class SizerLayoutLookup(private val view: View) : () -> RecyclerView {
    override fun invoke() = view.findViewById<RecyclerView>(R.id.sizer_view_list)
}
