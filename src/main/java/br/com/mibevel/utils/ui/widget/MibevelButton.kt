/*
 * A button whose background can be painted from the store theme or from a given colour.
 */
package br.com.mibevel.utils.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import br.com.mibevel.service.singleton.StoreTheme

class MibevelButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    /**
     * PRIMARY paints the button in the store's primary colour, CUSTOM in the given one.
     */
    fun setColor(type: Int, color: Int = 0) {
        // Any other type returns before setTextColor, so the button keeps both its colours.
        when (type) {
            // The theme is read again from StoreConfig on each call.
            PRIMARY -> setBackgroundColor(StoreTheme.getInstance().mibevelTheme.mibevelColor.formattedColor)
            CUSTOM -> setBackgroundColor(color)
            else -> return
        }
        setTextColor(Color.WHITE)
    }

    companion object {
        const val PRIMARY = 3
        const val CUSTOM = 4
    }
}
