package com.renbevo.randomizer

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renbevo.randomizer.bean.Color
import com.renbevo.randomizer.db.DatabaseManager
import com.renbevo.randomizer.enums.Preference
import com.renbevo.randomizer.enums.RandomType

class RandomColor : Fragment() {

    companion object {
        private const val TAG = "RandomColor"
    }

    private var listener: OnFragmentInteractionListener? = null
    private var dbManager: DatabaseManager? = null

    private lateinit var textViewColorResult: TextView
    private lateinit var textViewHexResult: TextView
    private lateinit var textViewRGBResult: TextView
    private lateinit var buttonGenerate: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        Log.d(TAG, "onCreateView: start")
        // context is available here because onCreateView runs after onAttach.
        dbManager = DatabaseManager(context!!)
        return inflater.inflate(R.layout.fragment_random_color, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.i(TAG, "OnViewCreated: start")

        // Set all control variables and add listeners to the buttons
        textViewColorResult = view.findViewById(R.id.random_color_result)
        textViewHexResult = view.findViewById(R.id.random_color_result_hex)
        textViewRGBResult = view.findViewById(R.id.random_color_result_rgb)
        buttonGenerate = view.findViewById(R.id.color_btt_gen)

        buttonGenerate.setOnClickListener {
            (activity as BaseRandomActivity).processForGenerateButtonAd()
            generateButtonPressed()
        }

        // Save last opened fragment to database, so on next app start
        // user will continue from the point where it was left off
        dbManager!!.setPreferenceValue(Preference.VIEW_ON_START, RandomType.COLOR.id)

        Log.i(TAG, "OnViewCreated: complete")
    }

    override fun onAttach(context: Context) {
        Log.d(TAG, "onAttach: Start")
        super.onAttach(context)
        // Attaching to a host without the listener fails immediately.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        Log.d(TAG, "onAttach: Complete")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri) {}
    }

    private fun generateButtonPressed() {
        Log.i(TAG, "Generate Button pressed: start")

        // Each channel is drawn from 0 to 255, both ends included.
        val r = (0..255).random()
        val g = (0..255).random()
        val b = (0..255).random()

        val color = Color(r, g, b)
        val inRGBFormat = color.inRGBFormat
        val inHexFormat = color.inHexFormat

        textViewRGBResult.text = inRGBFormat
        textViewHexResult.text = inHexFormat

        // The text is cleared so that only the background colour is visible.
        textViewColorResult.text = ""
        // parseColor throws IllegalArgumentException if inHexFormat is not a form it accepts, such
        // as #RRGGBB.
        textViewColorResult.setBackgroundColor(android.graphics.Color.parseColor(inHexFormat))

        Log.i(TAG, "Generate Button pressed: complete")
    }
}
