/*
 * Generates a password of a chosen length that may include numbers and symbols, and remembers
 * those choices between visits. The length spinner offers fixed lengths, starts at a default
 * position and is then moved to the saved position when onViewCreated restores state. Pressing
 * Generate calls the host activity's ad hook, builds a PasswordGenerator from the current choices,
 * shows its output and saves the length, its spinner position and both flags.
 */
package com.renbevo.randomizer

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.renbevo.randomizer.bean.state.PasswordView
import com.renbevo.randomizer.db.DatabaseManager
import com.renbevo.randomizer.enums.Preference
import com.renbevo.randomizer.enums.RandomType
import com.renbevo.randomizer.utils.PasswordGenerator

/**
 * A simple [Fragment] subclass.
 */
class RandomPassword : Fragment() {
    private var spinnerPasswordLength: Spinner? = null
    private var checkboxContainNumbers: CheckBox? = null
    private var checkboxContainSymbols: CheckBox? = null
    var buttonGenerate: Button? = null
    var textViewResult: TextView? = null

    private var dbManager: DatabaseManager? = null

    companion object {
        private const val TAG = "RandomPassword"
        /**
         * Position i holds length i + 6, giving lengths 6 through 15.
         */
        private val PASSWORD_LENGTH_OPTIONS: Array<Int> = Array(10){it + 6}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(TAG, "onCreateView: start")
        // The context is present after attach; dbManager must exist before onViewCreated uses it.
        dbManager = DatabaseManager(context!!)
        return inflater.inflate(R.layout.fragment_random_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.i(TAG, "OnViewCreated: start")
        checkboxContainNumbers = view.findViewById(R.id.password_contain_numbers)
        checkboxContainSymbols = view.findViewById(R.id.password_contain_symbols)
        spinnerPasswordLength = view.findViewById(R.id.password_length_spinner)
        buttonGenerate = view.findViewById(R.id.password_btt_gen)
        textViewResult = view.findViewById(R.id.password_textView_result)

        buttonGenerate!!.setOnClickListener{
            (activity as BaseRandomActivity).processForGenerateButtonAd()
            generateButtonPressed()
        }

       val adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_item, PASSWORD_LENGTH_OPTIONS)
        spinnerPasswordLength!!.adapter = adapter
        // Position 2 is length 8, used until the saved position below replaces it.
        spinnerPasswordLength!!.setSelection(2)

        // Records the password screen as the one to open on start.
        this.dbManager!!.setPreferenceValue(Preference.VIEW_ON_START, RandomType.PASSWORD.id)

        val passView: PasswordView = this.dbManager!!.getPasswordView()
        // lengthId is a spinner position, saved from selectedItemId in generateButtonPressed.
        spinnerPasswordLength!!.setSelection(passView.lengthId)
        checkboxContainNumbers!!.isChecked = passView.containNumber
        checkboxContainSymbols!!.isChecked = passView.containSymbol

        Log.i(TAG, "OnViewCreated: complete")
    }

    private fun generateButtonPressed() {
        Log.i(TAG, "Generate Button pressed: start")
        val containNumbers = checkboxContainNumbers!!.isChecked
        val containSymbols =  checkboxContainSymbols!!.isChecked
        // The cast holds because the adapter's items are the Int lengths.
        val passwordLength = spinnerPasswordLength!!.selectedItem as Int
        // ArrayAdapter uses the position as the item id, so this is the position that setSelection
        // restores.
        val passwordLengthId = spinnerPasswordLength!!.selectedItemId.toInt()
        Log.i(TAG, String.format(
                "Generate Button pressed: passwordLength=%d, includeNumber=%b, includeSymbols=%b",
                passwordLength, containNumbers, containSymbols))

        val passwordGenerator = PasswordGenerator(passwordLength, containNumbers, containSymbols)
        val result = passwordGenerator.generatePassword()
        textViewResult!!.text = result

        // Saved after each generation, so the restored screen matches the last password's
        // settings.
        dbManager!!.savePasswordView(PasswordView(passwordLength, passwordLengthId, containNumbers, containSymbols))

        Log.i(TAG, "Generate Button pressed: complete")
    }

}
