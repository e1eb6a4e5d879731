/*
 * Builds a random password of a set length from Latin letters, optionally mixed with digits and
 * symbols, using SecureRandom throughout. The constructor stores the length and flags.
 * generatePassword first picks how many characters each category gets, then draws that many from
 * the matching DICTIONARY alphabet, and finally passes the result through shuffle so categories
 * are not grouped.
 */
package com.renbevo.randomizer.utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PasswordGenerator {

	private int passwordLength;
	private boolean includeNumbers;
	private boolean includeSpecialSymbols;


	private static final String LAT_UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String LAT_LOWERCASE = LAT_UPPERCASE.toLowerCase();
	private static final String NUMBERS = "0123456789";
	private static final String SPECIAL_SYMBOLS = "~!@#$%^&*()_+=-,.[]";

	private static final String KEY_LAT_UPPERCASE= "uppercase";
	private static final String KEY_LAT_LOWERCASE= "lowercase";
	private static final String KEY_NUMBER= "number";
	private static final String KEY_SYMBOLS= "symbol";

	/**
	 * Maps each category key to its alphabet; lengthValues in generatePassword uses the same keys
	 * to look alphabets up here.
	 */
	private static final Map<String, String> DICTIONARY = new HashMap<String, String>();

	static {
		DICTIONARY.put(KEY_LAT_UPPERCASE, LAT_UPPERCASE);
		DICTIONARY.put(KEY_LAT_LOWERCASE, LAT_LOWERCASE);
		DICTIONARY.put(KEY_NUMBER, NUMBERS);
		DICTIONARY.put(KEY_SYMBOLS, SPECIAL_SYMBOLS);
	}


	public PasswordGenerator(int passwordLength, boolean includeNumbers,boolean includeSpecialSymbols){
		this.passwordLength = passwordLength;

		this.includeNumbers = includeNumbers;
		this.includeSpecialSymbols = includeSpecialSymbols;
	}


	public String generatePassword(){
		Random rnd = new SecureRandom();

		StringBuilder pass = new StringBuilder();
		Map<String,Integer> lengthValues = new HashMap<String, Integer>();

		int numbersLength=0;
		int symbolsLength=0;

		// For length 10 with digits only, 10*60/100 = 6, so nextInt(6)+1 gives 1 to 6 digits.
		if(includeNumbers && !includeSpecialSymbols) numbersLength= rnd.nextInt((passwordLength*60)/100)+1;
		if(!includeNumbers && includeSpecialSymbols)	symbolsLength= rnd.nextInt((passwordLength*60)/100)+1;
		if(includeNumbers && includeSpecialSymbols){
			// With both extras and length 10, each bound is 10*40/100 = 4, so digits and symbols
			// each get 1 to 4, together at most 8.
			numbersLength= rnd.nextInt((passwordLength*40)/100)+1;
			symbolsLength= rnd.nextInt((passwordLength*40)/100)+1;
		}

		// nextInt excludes its bound, so uppercase gets at most remaining-1 and lowercase at least
		// one; e.g. 5 remaining gives 0 to 4 uppercase.
		int uppercaseLength = rnd.nextInt(passwordLength-numbersLength-symbolsLength);
		int lowercaseLength = passwordLength-numbersLength-symbolsLength-uppercaseLength;

		lengthValues.put(KEY_NUMBER, numbersLength);
		lengthValues.put(KEY_SYMBOLS, symbolsLength);
		lengthValues.put(KEY_LAT_UPPERCASE, uppercaseLength);
		lengthValues.put(KEY_LAT_LOWERCASE, lowercaseLength);

		// HashMap key order is unspecified, so categories are appended in arbitrary blocks, which
		// the shuffle at the end breaks up.
		for(String key : lengthValues.keySet()){
			int itemLength = lengthValues.get(key);
			for(int i=0; i<itemLength; i++){
				String dictionaryString = DICTIONARY.get(key);

				if(dictionaryString != null) pass.append(dictionaryString.charAt(rnd.nextInt(dictionaryString.length())));
			}
		}

		return shuffle(pass.toString());
	}

	/**
	 * Mixes characters in the string in random order
	 *
	 * @param input Original string
	 * @return Mixed string
	 */
	private static String shuffle(String input) {
		List<Character> characters = new ArrayList<Character>();

		for (char c : input.toCharArray()) {
			characters.add(c);
		}

		StringBuilder output = new StringBuilder(input.length());
		SecureRandom random = new SecureRandom();

		// Removing a random remaining element each pass uses every character exactly once, so
		// output length equals input length.
		while (characters.size() != 0) {
			int randPick = random.nextInt(characters.size());
			output.append(characters.remove(randPick));
		}

		return output.toString();
	}

}
