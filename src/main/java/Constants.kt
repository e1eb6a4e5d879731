/**
 * Holds the app-wide constants: the store link used when sharing the app, a feedback webhook
 * address, the two interstitial ad unit IDs, and the counts that decide how often each ad is
 * shown.
 */
object Constants {

    const val PLAY_MARKET_URL_APPLICATION = "https://play.google.com/store/apps/details?id=com.renbevo.randomizer"

    const val FEEDBACK_WEBHOOK_URL = "https://hooks.slack.com/services/YOUR_WORKSPACE_ID/YOUR_CHANNEL_ID/YOUR_WEBHOOK_TOKEN"

    // Ad Units
    const val AD_UNIT_GENERATE_BUTTON = "ca-app-pub-0000000000000000/0000000000"
    const val AD_UNIT_SWITCH_TYPE = "ca-app-pub-0000000000000000/1111111111"

    // Ad generation count
    const val SHOW_AD_ON_SWITCH_TYPE_COUNT = 5
    const val SHOW_AD_ON_GENERATE_BUTTON_PRESSED_COUNT = 10
}
