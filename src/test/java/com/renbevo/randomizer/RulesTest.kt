/*
 * Plain JVM tests, without Robolectric, of PasswordGenerator's character rules and of Color's hex
 * and rgb text.
 */
package com.renbevo.randomizer

import com.renbevo.randomizer.bean.Color
import com.renbevo.randomizer.utils.PasswordGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest {

    @Test
    fun passwordGeneratorFillsTheLengthWithTheChosenClassesOnly() {
        val symbols = "~!@#$%^&*()_+=-,.[]"
        // Four flag pairs times ten lengths times 20 runs make 800 passwords.
        for (numbers in listOf(false, true)) for (special in listOf(false, true)) for (length in 6..15) repeat(20) {
            val password = PasswordGenerator(length, numbers, special).generatePassword()
            assertEquals(length, password.length)
            assertTrue(password.all { it in 'a'..'z' || it in 'A'..'Z' || it.isDigit() || it in symbols })
            assertTrue(password.any { it in 'a'..'z' })
            // Comparing with the flag means digits must appear when chosen and must not when not;
            // symbols likewise.
            assertEquals(numbers, password.any { it.isDigit() })
            assertEquals(special, password.any { it in symbols })
        }
    }

    @Test
    fun colorFormatsPadEachChannelToTwoHexDigits() {
        val color = Color(10, 255, 0)
        // 10 pads to 0a and 255 gives ff.
        assertEquals("#0aff00", color.inHexFormat)
        assertEquals("rgb(10,255,0)", color.inRGBFormat)
    }
}
