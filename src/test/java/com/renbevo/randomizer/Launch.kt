/*
 * Helpers shared by the Robolectric tests: they reset the database singleton, start the activity,
 * run queued main-looper work, find the shown generator fragment, pick drawer items and count log
 * lines.
 */
package com.renbevo.randomizer

import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.android.material.navigation.NavigationView
import com.renbevo.randomizer.db.DatabaseManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** DatabaseManager keeps its first instance for the process; each test has a new app and database. */
fun forgetSharedDatabase() {
    // Reflection clears the private static field; this throws NoSuchFieldException if the field is
    // renamed.
    DatabaseManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Starts the launcher activity as a phone would. */
fun startRandomizer(): Randomizer =
    Robolectric.buildActivity(Randomizer::class.java).setup().get().also { idle() }

fun Randomizer.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.random_type_container)

/** Picks a generator in the drawer, through NavigationView's own listener. */
fun Randomizer.pick(itemId: Int) {
    findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
    idle()
}

/**
 * Counts only entries whose message matches exactly.
 */
fun logged(tag: String, message: String) = ShadowLog.getLogsForTag(tag).count { it.msg == message }
