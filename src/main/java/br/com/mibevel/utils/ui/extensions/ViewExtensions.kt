/*
 * View visibility shortcuts and dp-to-pixel conversion.
 */
package br.com.mibevel.utils.ui.extensions

import android.content.res.Resources
import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Uses the system density, e.g. 16 dp at 2.0 gives 32.
 */
fun getPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
