/*
 * Persists per-screen state and user preferences through DatabaseHelper in two tables. Each save
 * runs INSERT OR REPLACE with the row id taken from RandomType or Preference, so every screen or
 * preference keeps at most one row and a new save overwrites the old one. State reads fetch the
 * config JSON for that id and fall back to "{}" when no row exists, which lets the view classes
 * apply their own defaults. Preference reads parse the stored text through the Preference. Callers
 * share one instance obtained from getInstance.
 */
package com.renbevo.randomizer.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.renbevo.randomizer.bean.state.IntegerView
import com.renbevo.randomizer.bean.state.PasswordView
import com.renbevo.randomizer.enums.DatabaseField.CONFIG
import com.renbevo.randomizer.enums.DatabaseField.ID
import com.renbevo.randomizer.enums.DatabaseField.NAME
import com.renbevo.randomizer.enums.DatabaseField.RANDOM_TYPE
import com.renbevo.randomizer.enums.DatabaseField.VALUE
import com.renbevo.randomizer.enums.Preference
import com.renbevo.randomizer.enums.RandomType

class DatabaseManager(context: Context) {

    private var databaseHelper: DatabaseHelper

    /**
     * The helper opens the database lazily, on the first readableDatabase or writableDatabase
     * access, so creating it here does no disk work.
     */
    init {
        this.databaseHelper = DatabaseHelper(
                context,
                DATABASE_NAME, null, DATABASE_VERSION,
                TABLE_NAME_STATE, TABLE_NAME_PREFERENCE
        )
    }

    fun savePasswordView(passwordView: PasswordView) {
        Log.d(TAG, "Saving state for PASSWORD view: start")
        val sqLiteDatabase = databaseHelper.writableDatabase

        var script = " INSERT OR REPLACE INTO $TABLE_NAME_STATE "
        script += " ($ID,$RANDOM_TYPE,$CONFIG )"
        script += " VALUES(?,?,?)"
        // Arguments follow the column order ID, RANDOM_TYPE, CONFIG: the type's name goes into the
        // type column and the JSON from toJSONString goes into CONFIG.
        sqLiteDatabase.execSQL(script, arrayOf<Any>(RandomType.PASSWORD.id, RandomType.PASSWORD.name, passwordView.toJSONString()))

        Log.d(TAG, "Saving state for PASSWORD view: complete")
    }

    fun saveIntegerView(integerView: IntegerView) {
        Log.i(TAG, "Saving state for INTEGER view: start")

        val sqLiteDatabase = this.databaseHelper.writableDatabase

        var script = " INSERT OR REPLACE INTO $TABLE_NAME_STATE "
        script += " ($ID,$RANDOM_TYPE,$CONFIG )"
        script += " VALUES(?,?,?)"
        // Same ID-keyed upsert as savePasswordView, so this replaces only the INTEGER row.
        sqLiteDatabase.execSQL(script, arrayOf<Any>(RandomType.INTEGER.id, RandomType.INTEGER.name, integerView.toJSONString()))

        Log.i(TAG, "Saving state for INTEGER view: complete")
    }

    fun getPasswordView(): PasswordView {
        Log.d(TAG, "Getting state for PASSWORD view: start")
        val sqLiteDatabase: SQLiteDatabase = this.databaseHelper.readableDatabase

        val cursor = sqLiteDatabase.query(TABLE_NAME_STATE,
                arrayOf(CONFIG.columnName),
                ID.columnName + "=?",
                arrayOf(RandomType.PASSWORD.id.toString()),
                null, null, null
        )
        // On an empty result moveToFirst returns false, so the count check below decides the
        // outcome before getString is called.
        cursor.moveToFirst()

        // "{}" makes fromJSONString return the defaults, length 8 and lengthId 2, when the
        // password screen has never been saved.
        val passwordViewJSONString = if (cursor.count < 1) {
            "{}"
        } else {
            cursor.getString(0)
        }
        cursor.close()

        Log.d(TAG, "Getting state for PASSWORD view: complete")
        return PasswordView.fromJSONString(passwordViewJSONString)
    }

    fun getIntegerView(): IntegerView {
        Log.d(TAG, "Getting state for INTEGER view: start")
        val sqLiteDatabase = this.databaseHelper.readableDatabase
        val cursor = sqLiteDatabase.query(
                TABLE_NAME_STATE,
                arrayOf(CONFIG.columnName),
                ID.columnName + "=?",
                arrayOf(RandomType.INTEGER.id.toString()),
                null, null, null
        )
        cursor.moveToFirst()

        // Without a saved row, "{}" parses to an IntegerView with no range and an empty minimum
        // and maximum.
        val integerViewJsonString = if (cursor.count < 1) {
            "{}"
        } else {
            cursor.getString(0)
        }
        cursor.close()

        Log.d(TAG, "Getting state for INTEGER view: complete")
        return IntegerView.fromJSONString(integerViewJsonString)
    }

    fun setPreferenceValue(preference: Preference, value: Any) {
        Log.d(TAG, "Setting preference(${preference.name}) value: start")
        val sqLiteDatabase = this.databaseHelper.writableDatabase

        var script = " INSERT OR REPLACE INTO $TABLE_NAME_PREFERENCE "
        script += " ($ID,$NAME,$VALUE )"
        script += " VALUES(?,?,?) "
        // The value is stored through toString, so true is stored as "true" and must be read back
        // by parseValueFromString.
        sqLiteDatabase.execSQL(script, arrayOf<Any>(preference.id, preference.fieldName, value.toString()))

        Log.d(TAG, "Setting preference(${preference.name}) value: complete")
    }

    fun getPreferenceValue(preference: Preference): Any? {
        Log.d(TAG, "Getting preference(${preference.name}) value: start")
        val sqLiteDatabase: SQLiteDatabase = this.databaseHelper.readableDatabase
        val cursor = sqLiteDatabase.query(
                TABLE_NAME_PREFERENCE,
                arrayOf(VALUE.columnName),
                ID.columnName + "=?",
                arrayOf(preference.id.toString()), null, null, null
        )

        Log.d(TAG, "Getting preference(${preference.name}) value: complete")
        // use closes the cursor even if parsing throws, and the result of its block is what the
        // method returns.
        return cursor.use {
            if (cursor.count < 1) {
                // With no row, the Preference's defaultValue is returned and the cursor is not
                // read.
                preference.defaultValue
            } else {
                cursor.moveToFirst()
                val value = cursor.getString(0)
                preference.parseValueFromString(value)
            }
        }
    }

    companion object {

        private val TAG = "DatabaseManager"

        /**
         * Passed to the helper; SQLiteOpenHelper calls onUpgrade when this exceeds the version
         * stored in the file.
         */
        private val DATABASE_VERSION = 1
        private val DATABASE_NAME = "com.renbevo.randomizer"
        private val TABLE_NAME_STATE = "states"
        private val TABLE_NAME_PREFERENCE = "preference"

        private var instance: DatabaseManager? = null

        /**
         * Builds the manager on the first call and returns that same instance afterwards, so the
         * context argument of any later call is ignored.
         */
        fun getInstance(context: Context): DatabaseManager {
            if (instance == null) {
                instance = DatabaseManager(context)
            }
            return instance!!
        }
    }
}
