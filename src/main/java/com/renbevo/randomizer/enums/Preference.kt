/*
 * Defines stored preferences, each with an id, field name, value kind and default;
 * parseValueFromString converts a stored string to the type that kind names.
 */
package com.renbevo.randomizer.enums

enum class Preference(val id: Int, val fieldName: String, private val dataType: DataType, val defaultValue: Any) {

    /**
     * The default is RandomType.INTEGER's id, which is 1, matching this constant's INTEGER kind.
     */
    VIEW_ON_START(1, "view_on_start", DataType.INTEGER, RandomType.INTEGER.id);

    fun parseValueFromString(valueStr: String): Any {
        var parsedValue: Any = valueStr
        when(this.dataType) {
            DataType.INTEGER -> {
                // toInt throws NumberFormatException for non-numeric text such as "abc".
                parsedValue = valueStr.toInt()
            }
            DataType.BOOLEAN -> {
                parsedValue = valueStr.toBoolean()
            }
            DataType.DOUBLE -> {
                parsedValue = valueStr.toDouble()
            }
            else -> {
                // STRING values are returned unchanged
            }
        }
        return parsedValue
    }

}
