/*
 * A text view with a setColor shortcut for its text colour.
 */
package br.com.mibevel.utils.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MibevelTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setColor(color: Int) {
        setTextColor(color)
    }
}
