// Stand-in for the SimpleRatingBar library, which no registry here serves: a platform RatingBar
// that shows its rating as stars.
package com.iarcuschin.simpleratingbar

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

/**
 * srb_ attributes in attrs go unread here, unlike the library's view, which sizes and colours its
 * stars from them.
 */
class SimpleRatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RatingBar(context, attrs, android.R.attr.ratingBarStyleSmall)
