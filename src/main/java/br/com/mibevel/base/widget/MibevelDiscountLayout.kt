/*
 * A text view driven only by its discount property, which sets text and visibility together.
 */
package br.com.mibevel.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import br.com.mibevel.utils.ui.extensions.gone
import br.com.mibevel.utils.ui.extensions.visible

/**
 * Shows a discount as "-N%"; hidden unless the discount is positive.
 */
class MibevelDiscountLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var discount: Int = 0
        set(value) {
            field = value
            // The text is set whatever the value: 15 gives "-15%", and 0 still writes "-0%" while
            // the view is gone.
            text = "-$value%"
            if (value > 0) visible() else gone()
        }
}
