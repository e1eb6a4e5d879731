/*
 * Numbered random kinds; getById returns the kind whose id matches, or null for an unknown id such
 * as 4.
 */
package com.renbevo.randomizer.enums

enum class RandomType(val id: Int) {

    INTEGER(1),
    COLOR(2),
    PASSWORD(3);

    companion object {

        fun getById(id: Int): RandomType? {
            return values().firstOrNull { it.id == id }
        }

    }

}
