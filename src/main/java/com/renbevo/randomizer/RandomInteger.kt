/*
 * Shows a random integer, either any Int or one inside an inclusive range the user types, and
 * keeps the screen's settings between visits. onCreateView creates the database manager before
 * inflating, because onViewCreated needs it to record this screen as the start view and to restore
 * the saved range state. Pressing Generate first calls the host activity's ad hook, then reads the
 * inputs, validates them, shows the result and saves the state. The host must implement
 * OnFragmentInteractionListener, and the button handler casts it to BaseRandomActivity.
 */
package com.renbevo.randomizer

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.renbevo.randomizer.bean.state.IntegerView
import com.renbevo.randomizer.db.DatabaseManager
import com.renbevo.randomizer.enums.Preference
import com.renbevo.randomizer.enums.RandomType
import java.util.Random

/**
 * A simple [Fragment] subclass.
 */
class RandomInteger : Fragment() {
    /**
     * Holds the host activity from onAttach until onDetach.
     */
    private var listener: OnFragmentInteractionListener? = null

    private var checkBoxDefineRange: CheckBox? = null
    private var editTextMinValue: EditText? = null
    private var editTextMaxValue: EditText? = null
    private var buttonGenerateRandom: Button? = null
    private var textViewResultArea: TextView? = null

    /**
     * Used only when no range is defined; the ranged case draws from a Kotlin IntRange instead.
     */
    private val random: Random = Random()

    private var dbManager: DatabaseManager? = null

    companion object {
        private const val TAG = "RandomInteger"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(TAG, "onCreateView: start")
        // The context is present here because onCreateView runs after onAttach; dbManager must
        // exist before onViewCreated reads from it.
        dbManager = DatabaseManager(context!!)
        return inflater.inflate(R.layout.fragment_random_integer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.i(TAG, "OnViewCreated: start")
        checkBoxDefineRange = view.findViewById(R.id.integer_check_range)
        editTextMinValue = view.findViewById(R.id.integer_min_value)
        editTextMaxValue = view.findViewById(R.id.integer_max_value)
        buttonGenerateRandom = view.findViewById(R.id.integer_btt_gen)
        textViewResultArea = view.findViewById(R.id.integer_textView_result)

        // The ad hook runs before each generation; the cast throws ClassCastException if the host
        // is not a BaseRandomActivity.
        buttonGenerateRandom!!.setOnClickListener{
            (activity as BaseRandomActivity).processForGenerateButtonAd()
            generateButtonPressed()
        }

        configureFragment()
        // The listener is registered before state is restored, so setting isChecked below re-runs
        // configureFragment when the saved value differs.
        checkBoxDefineRange!!.setOnCheckedChangeListener{_,_ -> configureFragment()}

        // Records the integer screen as the one to open on start.
        this.dbManager!!.setPreferenceValue(Preference.VIEW_ON_START, RandomType.INTEGER.id)

        val intView: IntegerView = this.dbManager!!.getIntegerView()
        checkBoxDefineRange!!.isChecked = intView.defineNumberRange
        // Fields are cleared before appending so restored values replace the layout's text rather
        // than being added to it.
        editTextMaxValue!!.text.clear()
        editTextMinValue!!.text.clear()
        editTextMinValue!!.text.append(intView.minValue)
        editTextMaxValue!!.text.append(intView.maxValue)
        Log.i(TAG, "OnViewCreated: complete")
    }

    override fun onAttach(context: Context) {
        Log.d(TAG, "onAttach: Start")
        super.onAttach(context)
        listener = if (context is OnFragmentInteractionListener) {
            context
        } else {
            // Attaching to a host without the listener interface fails at once.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        Log.d(TAG, "onAttach: Complete")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * The min and max fields are editable only while the range checkbox is checked.
     */
    private fun configureFragment() {
        if (checkBoxDefineRange!!.isChecked) {
            editTextMinValue!!.isEnabled = true
            editTextMaxValue!!.isEnabled = true
        } else {
            editTextMinValue!!.isEnabled = false
            editTextMaxValue!!.isEnabled = false
        }
    }

    private fun generateButtonPressed() {
        Log.i(TAG, "Generate Button pressed: start")
        val defineRange = checkBoxDefineRange!!.isChecked
        Log.i(TAG, String.format("Generate Button pressed: defineRange=%b", defineRange))
        var result: Int
        if (defineRange) {
            val min: Int
            val max: Int
            try {
                // Empty, non-numeric or out-of-Int-range text throws NumberFormatException; the
                // result is cleared and nothing is saved.
                min = editTextMinValue!!.text.toString().toInt()
                max = editTextMaxValue!!.text.toString().toInt()
            } catch (e: NumberFormatException) {
                Toast.makeText(context, R.string.random_int_error_please_input_max_min, Toast.LENGTH_SHORT).show()
                textViewResultArea!!.text = ""
                return
            }

            Log.i(TAG, String.format("Generate Button pressed: range [%d,%d]", min, max))
            // Equal bounds are allowed, so 5..5 always yields 5; only max below min is rejected.
            if (max < min) {
                Toast.makeText(context, R.string.random_int_error_min_greater_max, Toast.LENGTH_SHORT).show()
                textViewResultArea!!.text = ""
                return
            }
            // Both ends are inclusive, so min 1 and max 6 can yield any of 1 through 6.
            result = (min..max).random()
            // State is saved only after a valid generation, keeping the entered bounds as text.
            dbManager!!.saveIntegerView(IntegerView(defineRange, min.toString(), max.toString()))
        } else {
            // Without a range the result can be any Int, negatives included.
            result = random.nextInt()
            // Empty strings are saved for the bounds, so the next restore leaves both fields
            // blank.
            dbManager!!.saveIntegerView(IntegerView(defineRange, "", ""))
        }
        textViewResultArea!!.text = result.toString()
        Log.i(TAG, "Generate Button pressed: complete")
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be consumed by the activity.
     */

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri) {}
    }
}
