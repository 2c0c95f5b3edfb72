/*
 * Keeps one quantity and four children; show hides either the button or the stepper depending on
 * whether quantity is above 0. Taps go through change, which redraws, reports the quantity and
 * then any mode switch, while setQuantity only redraws.
 */
package br.com.mibevel.utils.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import br.com.mibevel.utils.ui.extensions.gone
import br.com.mibevel.utils.ui.extensions.visible

/**
 * A buy button that, once tapped, turns into a "− quantity +" stepper starting at 1. Taps on the
 * stepper report the new quantity; reaching 0 turns it back into the button.
 */
class MutableQuantityButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Declared as a fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface OnQuantityChanged {
        fun onQuantityChanged(quantity: Int)
    }

    fun interface OnModeChanged {
        fun onModeChanged(quantityMode: Boolean)
    }

    private val button = Button(context)
    private val minus = Button(context).apply { text = "−" }
    private val quantityText = TextView(context).apply { gravity = Gravity.CENTER }
    private val plus = Button(context).apply { text = "+" }
    /**
     * 0 means button mode; any value above 0 means stepper mode.
     */
    private var quantity = 0
    private var onQuantityChanged: OnQuantityChanged? = null
    private var onModeChanged: OnModeChanged? = null

    var text: CharSequence
        get() = button.text
        set(value) {
            button.text = value
        }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // The button and the count share the free width with weight 1; only one of them is visible
        // at a time.
        addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F))
        addView(minus)
        addView(quantityText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F))
        addView(plus)
        // The first tap always sets the quantity to 1, whatever it was.
        button.setOnClickListener { change(1) }
        minus.setOnClickListener { change(quantity - 1) }
        plus.setOnClickListener { change(quantity + 1) }
        // Runs while quantity is still 0, so the view starts in button mode.
        show()
    }

    fun setOnQuantityChanged(listener: OnQuantityChanged) {
        onQuantityChanged = listener
    }

    fun setOnModeChanged(listener: OnModeChanged) {
        onModeChanged = listener
    }

    /**
     * Shows the quantity without reporting it.
     */
    fun setQuantity(quantity: Int) {
        // Neither listener runs, so syncing from the cart cannot echo back as a change.
        this.quantity = quantity
        show()
    }

    /**
     * Shows the quantity as loading until the next setQuantity.
     */
    fun setIndeterminate() {
        // The stored quantity is kept, so the next tap steps from it.
        quantityText.text = "…"
    }

    /**
     * Redraws first, then reports the quantity, then any mode switch.
     */
    private fun change(newQuantity: Int) {
        val wasQuantityMode = quantity > 0
        quantity = newQuantity
        show()
        onQuantityChanged?.onQuantityChanged(quantity)
        // Trace: at 1, minus calls change(0); the button comes back, 0 is reported, then
        // onModeChanged(false) runs.
        if (wasQuantityMode != quantity > 0) {
            onModeChanged?.onModeChanged(quantity > 0)
        }
    }

    private fun show() {
        quantityText.text = quantity.toString()
        if (quantity > 0) {
            button.gone()
            listOf(minus, quantityText, plus).forEach { it.visible() }
        } else {
            button.visible()
            listOf(minus, quantityText, plus).forEach { it.gone() }
        }
    }
}
