/*
 * Drives Mask under Robolectric by typing into a real EditText one character at a time, so Mask's
 * watchers see the inserts and deletes a keyboard makes. Each test then reads back the text,
 * cursor or callback count that the watchers leave.
 */
package br.com.mibevel.utils

import android.widget.EditText
import android.widget.TextView
import br.com.mibevel.utils.ui.helper.Mask
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MaskTest {

    /**
     * JUnit makes a new MaskTest for each test, so each test gets an empty field with no watchers
     * left from another test.
     */
    private val field = EditText(RuntimeEnvironment.getApplication())

    /** Types each character at the cursor, as the keyboard does. */
    private fun type(text: String) = text.forEach { field.text.insert(field.selectionStart, it.toString()) }

    /**
     * Removes the character before the cursor, so the cursor must be past the start of the text.
     */
    private fun backspace() = field.text.delete(field.selectionStart - 1, field.selectionStart)

    @Test
    fun masksACpfWhileTypingAndUnmasksIt() {
        Mask.insert(field, "###.###.###-##")
        type("12345678909")
        assertEquals("123.456.789-09", field.text.toString())
        assertEquals("12345678909", Mask.unmask(field.text.toString()))
        assertEquals("123.456.789-09", Mask.apply("###.###.###-##", "12345678909"))

        // Passes only if a null field is accepted without throwing.
        Mask.insert(null, "###")
        val label = TextView(RuntimeEnvironment.getApplication())
        label.addTextChangedListener(Mask.create("##/##", label))
        label.text = "1224"
        assertEquals("12/24", label.text.toString())
    }

    @Test
    fun cursorSkipsLiteralsAndDeletingStopsAfterTheLastDigit() {
        Mask.insert(field, "(##) #####-####")
        type("11")
        assertEquals("(11) ", field.text.toString())
        // Typing the second digit already writes the literals up to the next slot, ") ", and the
        // cursor lands after them.
        assertEquals(5, field.selectionStart)

        type("9")
        backspace()
        // Deleting the 9 also drops the trailing ") ", which has no digit after it.
        assertEquals("(11", field.text.toString())
    }

    @Test
    fun callbackFiresOnlyWhenInsertingFillsTheMask() {
        var calls = 0
        Mask.insert(field, "#####-###", object : Mask.Callback {
            override fun onTextReachMaxSize() {
                calls++
            }
        })
        type("0131010")
        // Seven digits leave one of the eight # slots empty, so there is no call yet.
        assertEquals(0, calls)
        type("0")
        assertEquals("01310-100", field.text.toString())
        assertEquals(1, calls)
        backspace()
        // Deleting from a full mask does not call again.
        assertEquals(1, calls)
    }

    @Test
    fun dynamicMaskSwitchesAtTenAndElevenDigits() {
        field.addTextChangedListener(Mask.createDynamicMask("(##) ####-####", "(##) #####-####", field))
        type("112345678")
        // Below ten digits the text stays raw; ten digits take the first mask and eleven take the
        // second.
        assertEquals("112345678", field.text.toString())
        type("9")
        assertEquals("(11) 2345-6789", field.text.toString())
        type("0")
        assertEquals("(11) 23456-7890", field.text.toString())
    }

    @Test
    fun upperCaseVariantAndEmptyMask() {
        field.addTextChangedListener(Mask.create("###-####", field, true))
        type("abc1234")
        // The true flag upper-cases, and letters fill # slots just as digits do.
        assertEquals("ABC-1234", field.text.toString())

        val plain = EditText(RuntimeEnvironment.getApplication())
        plain.addTextChangedListener(Mask.create("", plain))
        plain.setText("12.3-4")
        // An empty mask leaves the text as it was set, punctuation included.
        assertEquals("12.3-4", plain.text.toString())
    }
}
