/*
 * A RecyclerView adapter that draws each VariationSize as a padded text view.
 */
package br.com.mibevel.product.widget

import android.graphics.Paint
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.mibevel.product.model.VariationSize
import br.com.mibevel.provider.model.Product

/**
 * One item per size; a size out of stock is struck through and faded.
 */
class GridSizerAdapter(val product: Product, private val sizes: List<VariationSize>) :
    RecyclerView.Adapter<GridSizerAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { setPadding(12, 4, 12, 4) })

    override fun getItemCount() = sizes.size

    /**
     * Both branches set flags and alpha because holders are recycled; otherwise a struck, faded
     * size would carry over to an available one.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val size = sizes[position]
        // Names are upper-cased, e.g. "m" shows "M".
        holder.text.text = size.name.uppercase()
        // Assigning 0 clears every paint flag, not only the strike.
        holder.text.paintFlags = if (size.isAvailable) 0 else Paint.STRIKE_THRU_TEXT_FLAG
        holder.text.alpha = if (size.isAvailable) 1F else 0.4F
    }
}
