/*
 * Formats text into patterns where each '#' in the mask takes one input character and every other
 * mask character is copied literally. apply and unmask do this as plain string functions; the
 * create variants and createDynamicMask return TextWatchers that, on each change, strip
 * separators, rebuild the masked text, write it back to the view and move the cursor. Each watcher
 * sets its isUpdating flag around its own setText, so the change event that call fires returns at
 * once. Callback is told when an insertion fills the mask completely.
 */
package br.com.mibevel.utils.ui.helper

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

object Mask {

	@JvmStatic
	fun apply(mask: String, value: String): String = unmask(value).let {
		if (mask.isEmpty()) return@let it
		StringBuilder().apply {
			var i = 0
			mask.forEach { m ->
				if (m != '#') append(m)
				else {
					if (i >= it.length) return@apply
					append(it[i])
					i++
				}
			}
		}.toString()
	}

	@JvmStatic
	fun unmask(s: String) = s.replace(("[./\\-)( ]").toRegex(), "")

	/**
	 * An empty mask gives a watcher that leaves the text unchanged.
	 */
	@JvmStatic
	@JvmOverloads
	fun create(
		mask: String,
		ediTxt: EditText,
		callback: Callback? = null
	) = if (mask.isEmpty()) object : TextWatcher {
		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
		override fun afterTextChanged(s: Editable) {}
	} else object : TextWatcher {
		/**
		 * True only while this watcher writes its own result, so the nested onTextChanged call
		 * does not format the text again.
		 */
		private var isUpdating: Boolean = false

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			if (isUpdating) return
			var cursor = ediTxt.selectionStart
			var str = unmask(s.toString())
			var mascara = ""
			run loop@{
				var i = 0
				mask.toCharArray().forEach { m ->
					if (m != '#') {
						// On insertion, a literal emitted at or just before the cursor pushes the
						// cursor past it. For example, after typing the third digit into "##-##"
						// with the cursor at 3, the '-' lands at index 2 and the cursor moves to
						// 4.
						if ((mascara.length == cursor || mascara.length + 1 == cursor) && count > 0) cursor++
						mascara += m
					} else {
						if (i >= str.length) return@loop
						var next = i + 1
						mascara += str[i]
						// On deletion, building stops right after the last input character, so a
						// trailing literal is not appended again. Without this, backspacing "12-"
						// would keep rebuilding "12-".
						if (count < 1 && next == str.length) return@loop
						i = next
					}
				}
			}
			// Clamps the cursor so setSelection never points past the rebuilt text.
			if (cursor > mascara.length) cursor = mascara.length
			str = mascara
			isUpdating = true
			ediTxt.setText(str)
			ediTxt.setSelection(cursor)
			isUpdating = false
			// Fires only on insertion and only when the result is exactly as long as the mask.
			if (count > 0 && str.length == mask.length) {
				callback?.onTextReachMaxSize()
			}
		}

		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
		override fun afterTextChanged(s: Editable) {}
	}

	@JvmStatic
	@JvmOverloads
	fun createDynamicMask(
		mask1: String,
		mask2: String,
		ediTxt: EditText,
		callback: Callback? = null
	) = object : TextWatcher {
		private var isUpdating: Boolean = false

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			if (isUpdating) return
			var cursor = ediTxt.selectionStart
			var str = unmask(s.toString())
			var mascara = ""
			// 10 characters use mask1, 11 or more use mask2, anything shorter stays unmasked
			var mask = if (str.length >= 11) mask2 else ""
			if (str.length == 10) {
				mask = mask1
			}
			if (mask.isNotEmpty()) {
				run loop@{
					var i = 0
					mask.toCharArray().forEach { m ->
						if (m != '#') {
							if ((mascara.length == cursor || mascara.length + 1 == cursor) && count > 0) cursor++
							mascara += m
						} else {
							if (i >= str.length) return@loop
							var next = i + 1
							mascara += str[i]
							if (count < 1 && next == str.length) return@loop
							i = next
						}
					}
				}
				str = mascara
			}
			// Here the clamp uses str, because with no mask str is the unmasked text rather than
			// mascara.
			if (cursor >= str.length) cursor = str.length
			// When the 10-character mask is applied, the cursor always goes to the end of the
			// text.
			if (mask == mask1) cursor = str.length

			isUpdating = true
			ediTxt.setText(str)
			ediTxt.setSelection(cursor)
			isUpdating = false
			if (count > 0 && str.length == mask.length) {
				callback?.onTextReachMaxSize()
			}
		}

		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
		override fun afterTextChanged(s: Editable) {}
	}

	@JvmStatic
	@JvmOverloads
	fun create(
		mask: String,
		ediTxt: EditText,
		upperCase: Boolean,
		callback: Callback? = null
	) = if (mask.isEmpty()) object : TextWatcher {
		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
		override fun afterTextChanged(s: Editable) {}
	} else object : TextWatcher {
		private var isUpdating: Boolean = false

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			if (isUpdating) return
			var cursor = ediTxt.selectionStart
			var str = unmask(s.toString())
			var mascara = ""
			run loop@{
				var i = 0
				mask.toCharArray().forEach { m ->
					if (m != '#') {
						if ((mascara.length == cursor || mascara.length + 1 == cursor) && count > 0) cursor++
						mascara += m
					} else {
						if (i >= str.length) return@loop
						var next = i + 1
						mascara += str[i]
						if (count < 1 && next == str.length) return@loop
						i = next
					}
				}
			}
			if (cursor > mascara.length) cursor = mascara.length
			str = mascara
			isUpdating = true
			// Uppercasing happens after the cursor is computed and affects only the text written
			// to the view.
			if (upperCase) {
				ediTxt.setText(str.toUpperCase())
			} else {
				ediTxt.setText(str)
			}
			ediTxt.setSelection(cursor)
			isUpdating = false
			if (count > 0 && str.length == mask.length) {
				callback?.onTextReachMaxSize()
			}
		}

		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
		override fun afterTextChanged(s: Editable) {}
	}

	@JvmOverloads
	fun insert(editText: EditText?, mask: String, callback: Callback? = null) {
		editText ?: return
		editText.addTextChangedListener(create(mask, editText, callback))
	}

	@JvmStatic
	fun create(mask: String, ediTxt: TextView) = object : TextWatcher {
		internal var isUpdating: Boolean = false

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			if (isUpdating) return
			val str = unmask(s.toString())
			var mascara = ""
			run loop@{
				var i = 0
				mask.toCharArray().forEach { m ->
					if (m != '#') mascara += m
					else {
						if (i >= str.length) return@loop
						var next = i + 1
						mascara += str[i]
						if (count < 1 && next == str.length) return@loop
						i = next
					}
				}
			}
			isUpdating = true
			ediTxt.text = mascara
			isUpdating = false
		}

		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
		override fun afterTextChanged(s: Editable) {}
	}

	/**
	 * Implemented by callers that want to know when the user has filled the whole mask.
	 */
	interface Callback {
		fun onTextReachMaxSize()
	}
}
