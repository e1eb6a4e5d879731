/*
 * Checks the Randomizer activity: which generator it opens first, drawer navigation and the
 * remembered pick, back handling, the share chooser and when interstitial ads show. Ads are
 * observed only through ShadowLog lines counted with logged, and each test starts on a fresh
 * database after forgetSharedDatabase.
 */
package com.renbevo.randomizer

import android.content.Intent
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.renbevo.randomizer.db.DatabaseManager
import com.renbevo.randomizer.enums.Preference
import com.renbevo.randomizer.enums.RandomType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCloseGuard

@RunWith(RobolectricTestRunner::class)
class RandomizerTest {

    @Before
    fun setUp() = forgetSharedDatabase()

    @Test
    fun startsWithIntegerGeneratorOrTheSavedView() {
        val activity = startRandomizer()
        assertTrue(activity.shown() is RandomInteger)
        assertEquals(activity.getString(R.string.app_name), activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertFalse(activity.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START))

        // Writes the start view straight into the database; the next start must read it and open
        // the password screen.
        DatabaseManager(activity).setPreferenceValue(Preference.VIEW_ON_START, RandomType.PASSWORD.id)
        assertTrue(startRandomizer().shown() is RandomPassword)
        // Reading the preference and the saved views leaves no cursor open.
        val cursorsLeftOpen = ShadowCloseGuard.getErrors().filter { error -> error.stackTrace.any { it.className == "android.database.CursorWindow" } }
        assertEquals(emptyList<Throwable>(), cursorsLeftOpen)
    }

    @Test
    fun drawerPicksEachGeneratorAndTheNextStartOpensThePick() {
        val activity = startRandomizer()
        activity.pick(R.id.random_type_color)
        assertTrue(activity.shown() is RandomColor)
        activity.pick(R.id.random_type_password)
        assertTrue(activity.shown() is RandomPassword)
        activity.pick(R.id.random_type_integer)
        assertTrue(activity.shown() is RandomInteger)
        // The last drawer pick is color, so that is what the next start must open.
        activity.pick(R.id.random_type_color)

        assertTrue(startRandomizer().shown() is RandomColor)
    }

    @Test
    fun backClosesTheOpenDrawerElseLeaves() {
        val activity = startRandomizer()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // false skips the opening animation, so the drawer is already open before the listener is
        // added and only states caused by back are recorded.
        drawer.openDrawer(GravityCompat.START, false)
        // The closing animation doesn't advance without native graphics: its start is what shows.
        val states = mutableListOf<Int>()
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) {
                states += newState
            }
        })

        activity.onBackPressed()
        // STATE_SETTLING shows back began closing the drawer, and not finishing shows back was
        // used up there.
        assertEquals(listOf(DrawerLayout.STATE_SETTLING), states)
        assertFalse(activity.isFinishing)

        drawer.closeDrawer(GravityCompat.START, false)
        // With the drawer closed, back leaves the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun shareStartsChooserAroundTextWithTheStoreLink() {
        val activity = startRandomizer()
        // The share item must exist in the toolbar menu and handle the action for this to return
        // true.
        assertTrue(activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_share, 0))

        // nextStartedActivity takes the oldest intent the shadow recorded, here the chooser.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(activity.getString(R.string.share_app_activity_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        // The chooser wraps the SEND intent; !! fails the test when it is missing.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(activity.getString(R.string.share_app_subject), send.getStringExtra(Intent.EXTRA_SUBJECT))
        // The message is the share text formatted with the store URL.
        assertEquals(activity.getString(R.string.share_app_message, Constants.PLAY_MARKET_URL_APPLICATION), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun adsShowAtTheirCountsCapTheOtherCounterAndReload() {
        val activity = startRandomizer()
        // The button is looked up each time through the activity, so presses always reach the
        // currently shown integer screen.
        val press = { times: Int -> repeat(times) { activity.findViewById<Button>(R.id.integer_btt_gen).performClick() } }
        // Picking the integer screen while it is already shown still counts as a type switch.
        val pick = { times: Int -> repeat(times) { activity.pick(R.id.random_type_integer) } }
        val generateAds = { logged("BaseRandomActivity", "Displaying ad: Generate button") }
        val switchAds = { logged("BaseRandomActivity", "Displaying ad: Switch type") }

        press(10)
        assertEquals(0, generateAds())
        // Ten presses show nothing and the eleventh shows the generate ad, so more than 10 presses
        // are needed.
        press(1)
        assertEquals(1, generateAds())
        // The shown ad closes at once and a new one is loaded for the next show.
        assertEquals(2, logged("InterstitialAd", "Ad loaded: ${Constants.AD_UNIT_GENERATE_BUTTON}"))

        // The ad reset the press counter, so these ten presses leave it at 10.
        press(10)
        pick(5)
        assertEquals(0, switchAds())
        // The sixth pick shows the switch ad: more than 5 switches are needed.
        pick(1)
        assertEquals(1, switchAds())
        assertEquals(2, logged("InterstitialAd", "Ad loaded: ${Constants.AD_UNIT_SWITCH_TYPE}"))
        // The switch ad capped the 10 presses to 8: two more presses, then the third shows the ad.
        press(2)
        assertEquals(1, generateAds())
        press(1)
        assertEquals(2, generateAds())

        // Likewise the generate ad caps 5 switches to 3.
        pick(5)
        // The last generate ad reset the presses, so the eleventh press here shows the third one
        // and caps the 5 switches to 3.
        press(11)
        assertEquals(3, generateAds())
        // Two picks bring the switches back to 5, still short; the next pick, the sixth, shows the
        // switch ad.
        pick(2)
        assertEquals(1, switchAds())
        pick(1)
        assertEquals(2, switchAds())
    }
}
