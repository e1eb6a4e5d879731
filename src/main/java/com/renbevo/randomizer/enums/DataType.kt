/*
 * Value kinds that decide how Preference parses a stored string.
 */
package com.renbevo.randomizer.enums

enum class DataType {
    INTEGER, DOUBLE, STRING, BOOLEAN
}
