package com.renbevo.randomizer

import android.os.Bundle

/**
 * Supplies the random_base layout to the shared BaseRandomActivity setup.
 */
class Randomizer : BaseRandomActivity() {
    /**
     * Sets the layout and runs the base activity setup
     * @param savedInstanceState any bundle stored by previous state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.random_base)
        // The layout is set before the base setup runs
        super.onCreate(savedInstanceState)
   }
}
