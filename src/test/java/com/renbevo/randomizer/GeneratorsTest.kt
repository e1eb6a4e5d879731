/*
 * Drives the integer, color and password generator screens through their widgets under
 * Robolectric, clicking each generate button and checking the result text. Every test starts
 * Randomizer with startRandomizer and reaches the shown fragment's root view through view(). Saved
 * settings are checked by starting a second activity in the same test, which reads the database
 * the first one wrote. setUp clears the DatabaseManager singleton first, so each test begins with
 * an empty database and the integer screen.
 */
package com.renbevo.randomizer

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GeneratorsTest {

    @Before
    fun setUp() = forgetSharedDatabase()

    /**
     * Fails the test through !! when the container holds no fragment, and requireView throws if
     * that fragment has no view yet.
     */
    private fun Randomizer.view(): View = shown()!!.requireView()

    @Test
    fun integerGeneratesAnyIntOrWithinTheRangeAndRestoresTheRange() {
        val view = startRandomizer().view()
        val range = view.findViewById<CheckBox>(R.id.integer_check_range)
        val min = view.findViewById<EditText>(R.id.integer_min_value)
        val max = view.findViewById<EditText>(R.id.integer_max_value)
        val result = view.findViewById<TextView>(R.id.integer_textView_result)
        val generate = view.findViewById<Button>(R.id.integer_btt_gen)

        // The range box starts unchecked, so both bounds are disabled.
        assertFalse(min.isEnabled || max.isEnabled)
        generate.performClick()
        // With no range any Int, negatives too, is allowed; toInt only proves the text parses and
        // throws NumberFormatException otherwise.
        result.text.toString().toInt()

        range.isChecked = true
        assertTrue(min.isEnabled && max.isEnabled)
        min.setText("3")
        max.setText("5")
        // Twenty draws must all land on 3, 4 or 5, so both bounds are inclusive.
        repeat(20) {
            generate.performClick()
            assertTrue(result.text.toString().toInt() in 3..5)
        }

        // No database reset happens here, so the checked box and the 3 and 5 must come back from
        // what the first activity stored.
        val again = startRandomizer().view()
        assertTrue(again.findViewById<CheckBox>(R.id.integer_check_range).isChecked)
        assertEquals("3", again.findViewById<EditText>(R.id.integer_min_value).text.toString())
        assertEquals("5", again.findViewById<EditText>(R.id.integer_max_value).text.toString())
    }

    @Test
    fun integerRejectsAMissingOrInvertedRange() {
        val activity = startRandomizer()
        val view = activity.view()
        val result = view.findViewById<TextView>(R.id.integer_textView_result)
        val generate = view.findViewById<Button>(R.id.integer_btt_gen)
        // Only max is filled in; the empty min must give the missing-value toast.
        view.findViewById<CheckBox>(R.id.integer_check_range).isChecked = true
        view.findViewById<EditText>(R.id.integer_max_value).setText("2")

        // A stale "7" proves the error clears the old result instead of leaving it.
        result.text = "7"
        generate.performClick()
        assertEquals(activity.getString(R.string.random_int_error_please_input_max_min), ShadowToast.getTextOfLatestToast())
        assertEquals("", result.text.toString())

        // Now min 9 exceeds max 2, which must give the inverted-range toast.
        view.findViewById<EditText>(R.id.integer_min_value).setText("9")
        result.text = "7"
        generate.performClick()
        assertEquals(activity.getString(R.string.random_int_error_min_greater_max), ShadowToast.getTextOfLatestToast())
        assertEquals("", result.text.toString())
    }

    @Test
    fun colorShowsMatchingFormatsAndSwatchWithChannelsUpTo255() {
        val activity = startRandomizer()
        activity.pick(R.id.random_type_color)
        val view = activity.view()
        val swatch = view.findViewById<TextView>(R.id.random_color_result)
        val generate = view.findViewById<Button>(R.id.color_btt_gen)
        // No spaces are allowed between the channels.
        val rgbFormat = Regex("rgb\\((\\d+),(\\d+),(\\d+)\\)")

        // Presses until some channel reads 255, at most 5000 times, proving the top value is
        // reachable; over 15000 draws a uniform 0..255 channel would miss 255 with odds near
        // e^-58.
        var highest = 0
        for (press in 1..5000) {
            generate.performClick()
            val (r, g, b) = rgbFormat.matchEntire(view.findViewById<TextView>(R.id.random_color_result_rgb).text)!!
                .destructured.toList().map { it.toInt() }
            // The hex form is lowercase with two digits per channel, so (10, 255, 0) gives
            // #0aff00.
            assertEquals(String.format("#%02x%02x%02x", r, g, b), view.findViewById<TextView>(R.id.random_color_result_hex).text.toString())
            // The swatch shows colour only, never text.
            assertEquals("", swatch.text.toString())
            // The background must be a ColorDrawable or the cast throws; Color.rgb adds full
            // alpha, so the drawable colour must be opaque.
            assertEquals(android.graphics.Color.rgb(r, g, b), (swatch.background as ColorDrawable).color)
            highest = maxOf(highest, r, g, b)
            if (highest == 255) break
        }
        assertEquals(255, highest)
    }

    @Test
    fun passwordHasTheChosenLengthAndClassesAndRestoresTheSettings() {
        val activity = startRandomizer()
        activity.pick(R.id.random_type_password)
        val view = activity.view()
        val spinner = view.findViewById<Spinner>(R.id.password_length_spinner)
        val numbers = view.findViewById<CheckBox>(R.id.password_contain_numbers)
        val symbols = view.findViewById<CheckBox>(R.id.password_contain_symbols)
        val result = view.findViewById<TextView>(R.id.password_textView_result)
        val generate = view.findViewById<Button>(R.id.password_btt_gen)

        // The spinner lists the ten lengths 6 to 15 as Int items, and 8 is preselected.
        assertEquals((6..15).toList(), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        assertEquals(8, spinner.selectedItem)

        // Position 6 holds length 12, since item i is 6 + i.
        spinner.setSelection(6)
        generate.performClick()
        assertEquals(12, result.text.length)
        // With both boxes unchecked only ASCII letters may appear.
        assertTrue(result.text.all { it in 'a'..'z' || it in 'A'..'Z' })

        numbers.isChecked = true
        symbols.isChecked = true
        generate.performClick()
        assertEquals(12, result.text.length)
        // With both boxes checked, at least one digit and one character that is neither letter nor
        // digit must appear.
        assertTrue(result.text.any { it.isDigit() })
        assertTrue(result.text.any { !it.isLetterOrDigit() })

        // The length and both boxes must come back on the next start.
        val again = startRandomizer().view()
        assertEquals(12, again.findViewById<Spinner>(R.id.password_length_spinner).selectedItem)
        assertTrue(again.findViewById<CheckBox>(R.id.password_contain_numbers).isChecked)
        assertTrue(again.findViewById<CheckBox>(R.id.password_contain_symbols).isChecked)
    }
}
