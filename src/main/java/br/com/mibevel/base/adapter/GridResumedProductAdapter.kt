/*
 * Grid adapter that hands its arguments unchanged to GridProductAdapter and only changes how
 * holders are shown.
 */
package br.com.mibevel.base.adapter

import androidx.recyclerview.widget.RecyclerView
import br.com.mibevel.base.interfaces.GridProductListener
import br.com.mibevel.provider.enumeration.DisplayEnum
import br.com.mibevel.provider.model.Product

class GridResumedProductAdapter(
    listener: GridProductListener,
    override var products: MutableList<Product> = arrayListOf(),
    private val displayType: DisplayEnum,
    private val widgetType: GridProductAdapter.GridOrientation
) : GridProductAdapter(listener, products, displayType, widgetType) {

    // Always renders holders in the resumed layout
    override fun showHolder(position: Int, holder: RecyclerView.ViewHolder, isResumed: Boolean) {
        // The caller's isResumed is ignored and true is passed instead, so the parent's resumed
        // path runs for every position.
        super.showHolder(position, holder, true)
    }
}
