/*
 * Adds one TextWatcher to the EditText when built; each edit is cut down to digits, formatted and
 * written back into the same Editable.
 */
package br.com.mibevel.utils.ui.fields.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import br.com.mibevel.utils.ui.extensions.toCurrency

/**
 * Formats what is typed as pt-BR currency from its digits, read as cents: typing 2, 5, 0, 0 shows
 * "R$ 25,00". rawValue holds the digits last typed.
 */
class BasePriceFieldHelper(private val editText: EditText) {

    var rawValue: String = ""

    /**
     * s.replace fires afterTextChanged again, and this flag makes that nested call return at once.
     */
    private var isUpdating = false

    init {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (isUpdating) return
                // Typing 1 after "R$ 25,00" leaves "R$ 25,001", whose digits "25001" show as "R$
                // 250,01".
                rawValue = s.toString().filter { it.isDigit() }
                // A field with every character deleted stays empty instead of showing zero.
                val formatted = if (rawValue.isEmpty()) "" else (rawValue.toLong() / 100F).toCurrency()
                // Skipped when the text is already formatted, which also ends the cycle after a
                // write.
                if (s != null && formatted != s.toString()) {
                    // Replaced in place, so the watchers after this one read the formatted text.
                    isUpdating = true
                    s.replace(0, s.length, formatted)
                    // Puts the cursor at the end, where the next digit goes.
                    editText.setSelection(s.length)
                    isUpdating = false
                }
            }
        })
    }
}
