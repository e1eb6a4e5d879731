/*
 * Pairs each constant with a fixed column-name string, read through columnName.
 */
package com.renbevo.randomizer.enums

enum class DatabaseField(val columnName: String) {

    ID("id"),
    RANDOM_TYPE("random_type"),
    CONFIG("config"),
    NAME("name"),
    VALUE("value")

}
