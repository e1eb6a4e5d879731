/*
 * Hosts a navigation drawer and a single fragment container, and sets up the toolbar, the footer
 * banner and two interstitial ads. At startup it reopens the random type stored in the database.
 * Picking a drawer item swaps the fragment in, and generate-button presses report back to the
 * activity through a public method. Two counters, one for type switches and one for generate
 * presses, decide when each interstitial appears. Showing either ad lowers the other counter, so
 * two ads are not shown back to back.
 */
package com.renbevo.randomizer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.renbevo.randomizer.db.DatabaseManager
import com.renbevo.randomizer.enums.Preference
import com.renbevo.randomizer.enums.RandomType
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView

/**
 * The fragments' interaction-listener interfaces are implemented here because RandomColor.onAttach
 * throws if its host activity does not implement its listener.
 */
abstract class BaseRandomActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    RandomInteger.OnFragmentInteractionListener, RandomColor.OnFragmentInteractionListener {

    companion object {
        private const val TAG = "BaseRandomActivity"
    }

    /**
     * Both are assigned in onCreate, so the ad-counting methods must not run before it.
     */
    private lateinit var adGenerateButton: InterstitialAd
    private lateinit var adSwitchType: InterstitialAd

    private var databaseManager: DatabaseManager? = null

    /**
     * Each counter rises from 0 up to its threshold in Constants and goes back to 0 when its ad is
     * shown.
     */
    private var generateButtonPressedCount: Int = 0
    private var switchTypeCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Drawer Layout
        val layout = findViewById<DrawerLayout>(R.id.drawer_layout)

        // Hamburger Button
        val toggle = object : ActionBarDrawerToggle(this, layout, findViewById<Toolbar>(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            // Bringing the drawer and navigation view to the front keeps them drawn above sibling
            // views in the drawer layout while open.
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                drawerView.bringToFront()
                layout.requestLayout()
                findViewById<NavigationView>(R.id.nav_view).bringToFront()
            }
        }

        // Navigation Drawer
        Log.i(TAG, "Navigation View initialize: Start")
        val navView = findViewById<NavigationView>(R.id.nav_view)
        navView.bringToFront()
        navView.setNavigationItemSelectedListener(this)
        Log.i(TAG, "Navigation View initialize: Complete")

        layout.addDrawerListener(toggle)
        toggle.syncState()

        // Advertisement init
        Log.i(TAG, "MobileAds initialize: Start")
        MobileAds.initialize(this) {}

        // Footer Banner
        val mAdFooterBanner = findViewById<AdView>(R.id.adBannerFooter)
        val adRequest = AdRequest.Builder().build()
        mAdFooterBanner.loadAd(adRequest)

        // Other Ads
        adGenerateButton = InterstitialAd(this)
        adSwitchType = InterstitialAd(this)

        adGenerateButton.adUnitId = Constants.AD_UNIT_GENERATE_BUTTON
        adSwitchType.adUnitId = Constants.AD_UNIT_SWITCH_TYPE

        adGenerateButton.loadAd(AdRequest.Builder().build())
        adSwitchType.loadAd(AdRequest.Builder().build())

        // An interstitial is loaded again after it is closed, so a loaded ad is ready for the next
        // time the threshold is reached.
        adGenerateButton.adListener = object : AdListener() {
            override fun onAdClosed() {
                adGenerateButton.loadAd(AdRequest.Builder().build())
            }
        }
        adSwitchType.adListener = object : AdListener() {
            override fun onAdClosed() {
                adSwitchType.loadAd(AdRequest.Builder().build())
            }
        }
        Log.i(TAG, "MobileAds initialize: End")

        // Database Initialize
        databaseManager = DatabaseManager.getInstance(applicationContext)

        // The database manager has to be assigned before this call, because showSavedFragment
        // dereferences it with !!.
        showSavedFragment()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        Log.i(TAG, "Navigation item selected: " + item.itemId)

        // An item ID not listed below leaves a plain empty Fragment, which still replaces the
        // current one.
        var fragment: Fragment = Fragment()

        // Every drawer selection counts as a type switch, and the count is checked before the new
        // fragment is shown.
        processForChangeTypeAd()

        when (item.itemId) {
            R.id.random_type_integer -> fragment = RandomInteger()
            R.id.random_type_color -> fragment = RandomColor()
            R.id.random_type_password -> fragment = RandomPassword()
        }

        showFragment(fragment)

        return true
    }

    private fun showSavedFragment() {
        Log.i(TAG, "Showing last saved fragment: start")
        // The stored preference is cast to Int, so a value of any other type throws here.
        val savedFragmentId = databaseManager!!.getPreferenceValue(Preference.VIEW_ON_START) as Int
        val savedFragmentRandomType = RandomType.getById(savedFragmentId)
        // RandomInteger is the default, so the INTEGER type and any other result not matched below
        // open it.
        var fragment: Fragment = RandomInteger()
        when (savedFragmentRandomType) {
            RandomType.COLOR -> fragment = RandomColor()
            RandomType.PASSWORD -> fragment = RandomPassword()
            else -> {}
        }
        showFragment(fragment)
        Log.i(TAG, "Showing last saved fragment: complete")
    }

    private fun showFragment(fragment: Fragment) {
        Log.i(TAG, "Displaying fragment: " + fragment.id)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // replace removes whatever fragment is in the container, so only one random type is shown
        // at a time.
        fragmentTransaction.replace(R.id.random_type_container, fragment)
        fragmentTransaction.commit()

        // Close the Drawer
        val layout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer is also closed on the startup call from showSavedFragment, not only after a
        // menu pick.
        layout.closeDrawer(Gravity.START)
    }

    override fun onBackPressed() {
        val layout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // While the drawer is open, Back only closes it, and the activity stays open.
        if (layout.isDrawerOpen(GravityCompat.START)) {
            layout.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_options, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                shareApplication()
            }
        }
        // True is returned for every item, including ones not handled above.
        return true
    }

    private fun shareApplication() {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"

        // The store link is put into the localized share message through a format placeholder.
        val shareText = String.format(resources.getString(R.string.share_app_message), Constants.PLAY_MARKET_URL_APPLICATION)
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_app_subject))
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)

        // Chooser to select activity depending on which app should open the text to share.
        startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.share_app_activity_title)))
    }

    /**
     * Kept empty, because both listener interfaces are satisfied without any handling.
     */
    override fun onFragmentInteraction(uri: Uri) {
    }

    private fun processForChangeTypeAd() {
        // The count is compared before it is incremented, so with a threshold of 5 the sixth
        // switch shows the ad: calls one to five raise the count to 5, and call six shows the ad
        // and resets it.
        if (switchTypeCount == Constants.SHOW_AD_ON_SWITCH_TYPE_COUNT) {
            Log.i(TAG, "Displaying ad: Switch type")
            adSwitchType.show()
            switchTypeCount = 0
            adDisplayed()
        } else {
            switchTypeCount++
        }
    }

    /**
     * Called by fragments when their generate button is clicked. With a threshold of 10, the ad
     * appears on the eleventh press.
     */
    fun processForGenerateButtonAd() {
        if (generateButtonPressedCount == Constants.SHOW_AD_ON_GENERATE_BUTTON_PRESSED_COUNT) {
            Log.i(TAG, "Displaying ad: Generate button")
            adGenerateButton.show()
            generateButtonPressedCount = 0
            adDisplayed()
        } else {
            generateButtonPressedCount++
        }
    }

    private fun adDisplayed() {
        // The counter that just triggered is already 0, so only the other one is capped here. For
        // example, if switchTypeCount was 5 when the generate ad showed, it drops to 3, and three
        // more switches are needed before the switch ad appears. The generate counter is capped at
        // 8 in the same way.
        if (switchTypeCount > Constants.SHOW_AD_ON_SWITCH_TYPE_COUNT - 2) {
            switchTypeCount = Constants.SHOW_AD_ON_SWITCH_TYPE_COUNT - 2
        }

        if (generateButtonPressedCount > Constants.SHOW_AD_ON_GENERATE_BUTTON_PRESSED_COUNT - 2) {
            generateButtonPressedCount = Constants.SHOW_AD_ON_GENERATE_BUTTON_PRESSED_COUNT - 2
        }
    }
}
