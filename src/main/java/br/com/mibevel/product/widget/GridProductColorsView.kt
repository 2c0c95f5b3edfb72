/*
 * Lists a product's colours as a row of plain text views, rebuilt on each setProduct.
 */
package br.com.mibevel.product.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import br.com.mibevel.provider.model.Product

/**
 * One entry per distinct value of the product's colour variation (OrderedVarations type 0).
 */
class GridProductColorsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun setProduct(product: Product) {
        removeAllViews()
        // No colour variation leaves the row empty, since the old views were already removed.
        val variation = product.OrderedVarations?.firstOrNull { it.type == COLOR } ?: return
        // Only each sku's first value counts, and distinct keeps first-seen order: skus with red,
        // red, blue give red then blue; skus without the key are skipped.
        product.skus.mapNotNull { it.variations?.get(variation.name)?.firstOrNull() }.distinct().forEach {
            addView(TextView(context).apply {
                text = it
                setPadding(0, 0, 16, 0)
            })
        }
    }

    companion object {
        private const val COLOR = 0
    }
}
