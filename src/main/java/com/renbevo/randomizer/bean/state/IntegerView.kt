/*
 * Carries the integer screen's range settings and converts them to and from a JSON string, which
 * DatabaseManager stores as the config text of the state row.
 */
package com.renbevo.randomizer.bean.state

import org.json.JSONObject

data class IntegerView(
        val defineNumberRange: Boolean,
        val minValue: String,
        val maxValue: String
) {

    fun toJSONString(): String {
        val json = JSONObject()
        json.put("defineNumberRange", defineNumberRange)
        json.put("minValue", minValue)
        json.put("maxValue", maxValue)
        return json.toString()
    }

    companion object {

        /**
         * Missing keys fall back to false and empty strings, so parsing "{}" yields
         * IntegerView(false, "", "").
         */
        fun fromJSONString(jsonString: String): IntegerView {
            val json = JSONObject(jsonString)
            val defineNumberRange = json.optBoolean("defineNumberRange", false)
            val minValue = json.optString("minValue", "")
            val maxValue = json.optString("maxValue", "")
            return IntegerView(defineNumberRange, minValue, maxValue)
        }
    }
}
