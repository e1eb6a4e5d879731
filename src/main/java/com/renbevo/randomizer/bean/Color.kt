/*
 * Holds an RGB triple and renders it as an rgb() string or as a # hex string.
 */
package com.renbevo.randomizer.bean

data class Color(
        val red: Int,
        val green: Int,
        val blue: Int
) {

    val inRGBFormat: String
        get() = String.format("rgb(%d,%d,%d)", red, green, blue)

    val inHexFormat: String
        get() = String.format(
                "#%s%s%s",
                numberToHex(red),
                numberToHex(green),
                numberToHex(blue)
        )

    /**
     * Pads one-digit results, so 10 gives "0a" while 255 stays "ff".
     */
    private fun numberToHex(num: Int): String {
        val hex = Integer.toString(num, 16)
        return if (hex.length == 1) "0$hex" else hex
    }
}
