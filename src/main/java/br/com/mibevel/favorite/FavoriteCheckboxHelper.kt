/*
 * Binds a CheckBox to FavoriteManager for one product.
 */
package br.com.mibevel.favorite

import android.content.Context
import android.widget.CheckBox
import br.com.mibevel.provider.model.Product

object FavoriteCheckboxHelper {

    /**
     * Shows whether the product is a favourite; tapping the box adds or removes it.
     */
    @JvmStatic
    fun init(context: Context, checkBox: CheckBox, product: Product) {
        val id = product.realId.orEmpty()
        // Setting isChecked does not fire the click listener, so binding reports nothing.
        checkBox.isChecked = FavoriteManager.isFavorite(id)
        checkBox.setOnClickListener {
            // A CheckBox toggles before its click listener runs, so isChecked already holds the
            // new state.
            FavoriteManager.setFavorite(id, checkBox.isChecked)
        }
    }
}
