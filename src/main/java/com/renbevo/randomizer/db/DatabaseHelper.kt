/*
 * Creates the app's SQLite schema: a state table keyed by ID with a type and a text config, and a
 * preference table keyed by ID with a name and a text value. Table names come from the
 * constructor, while column names come from DatabaseField. DatabaseManager builds this helper and
 * then reads and writes both tables through it.
 */
package com.renbevo.randomizer.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import com.renbevo.randomizer.enums.DatabaseField.CONFIG
import com.renbevo.randomizer.enums.DatabaseField.ID
import com.renbevo.randomizer.enums.DatabaseField.NAME
import com.renbevo.randomizer.enums.DatabaseField.RANDOM_TYPE
import com.renbevo.randomizer.enums.DatabaseField.VALUE

class DatabaseHelper(
        context: Context?,
        name: String?,
        factory: SQLiteDatabase.CursorFactory?,
        version: Int,
        private var stateTableName: String,
        private var preferenceTableName: String
) : SQLiteOpenHelper(
        context, name, factory, version
) {

    /**
     * Runs only when the database file does not exist yet; the INTEGER PRIMARY KEY on ID is what
     * lets INSERT OR REPLACE overwrite a single row per id.
     */
    override fun onCreate(sqLiteDatabase: SQLiteDatabase?) {
        Log.i(TAG, "Creating database: start")

        var script: String
        script = " CREATE TABLE " + this.stateTableName + " "
        script += " (" + ID.columnName + " INTEGER PRIMARY KEY,"
        script += " " + RANDOM_TYPE.columnName + " INTEGER, "
        script += " " + CONFIG.columnName + " TEXT) "
        // The non-null assertion throws if the framework passes null.
        sqLiteDatabase!!.execSQL(script)
        Log.i(TAG, "Table '${this.stateTableName}' created")

        script = " CREATE TABLE " + this.preferenceTableName + " "
        script += "( " + ID.columnName + " INTEGER PRIMARY KEY,"
        script += " " + NAME.columnName + " TEXT, "
        script += " " + VALUE.columnName + " TEXT)"
        sqLiteDatabase.execSQL(script)
        Log.i(TAG, "Table '${this.preferenceTableName}' created")

        Log.i(TAG, "Creating database: complete")
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        Log.i(TAG, "onUpgrade oldVersion=$oldVersion , newVersion=$newVersion")
    }

    companion object {

        private val TAG = "DBManager"
    }
}
