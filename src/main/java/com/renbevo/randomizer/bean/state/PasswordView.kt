/*
 * Carries the password screen's settings and round-trips them through JSON; toJSONString writes
 * the four keys that fromJSONString reads back.
 */
package com.renbevo.randomizer.bean.state

import org.json.JSONObject

data class PasswordView(
        val length: Int,
        val lengthId: Int,
        val containNumber: Boolean,
        val containSymbol: Boolean
) {

    fun toJSONString(): String {
        val json = JSONObject()
        json.put("length", length)
        json.put("lengthId", lengthId)
        json.put("containNumber", containNumber)
        json.put("containSymbol", containSymbol)
        return json.toString()
    }

    companion object {

        /**
         * Used when a key is absent, so "{}" parses to length 8, lengthId 2 and both flags false;
         * DatabaseManager passes "{}" when no row is saved.
         */
        private val DEFAULT_PASSWORD_LENGTH = 8
        private val DEFAULT_PASSWORD_LENGTH_ID = 2

        fun fromJSONString(jsonString: String): PasswordView {
            val json = JSONObject(jsonString)
            return PasswordView(
                    json.optInt("length", DEFAULT_PASSWORD_LENGTH),
                    json.optInt("lengthId", DEFAULT_PASSWORD_LENGTH_ID),
                    json.optBoolean("containNumber", false),
                    json.optBoolean("containSymbol", false)
            )
        }
    }

}
