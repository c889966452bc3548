/*
 * Guesses a name's script by walking its code points and checking each letter's Unicode block with
 * the private block tests. Kana or Hangul decide the result at once. Otherwise ideographs outrank
 * Latin, and a name with no letters stays UNDEFINED.
 */
package com.dravotix.android.common.util;

import java.lang.Character.UnicodeBlock;

/**
 * 根据姓名中的字符猜测姓名的书写类型
 */
public class LangUtils {

	public static final int UNDEFINED = 0;
	public static final int WESTERN = 1;
	public static final int CJK = 2;
	public static final int JAPANESE = 4;
	public static final int KOREAN = 5;

	/**
	 * 返回姓名的类型：含日文假名为JAPANESE，含韩文为KOREAN，只有汉字为CJK，
	 * 只有拉丁字母为WESTERN，没有字母为UNDEFINED
	 */
	public static int guessFullNameStyle(String name) {
		if (name == null) {
			return UNDEFINED;
		}
		// Holds the best guess so far; WESTERN can later be raised to CJK, never the other way.
		int nameStyle = UNDEFINED;
		int length = name.length();
		int offset = 0;
		while (offset < length) {
			// Stepping by code point with charCount keeps surrogate pairs whole, so Extension B
			// ideographs outside the BMP are seen as one letter.
			int codePoint = Character.codePointAt(name, offset);
			if (Character.isLetter(codePoint)) {
				UnicodeBlock block = UnicodeBlock.of(codePoint);
				// Digits, spaces and punctuation fail isLetter above and are skipped, so "" or "
				// " returns UNDEFINED.
				if (isJapanesePhoneticBlock(block)) {
					return JAPANESE;
				}
				if (isKoreanBlock(block)) {
					return KOREAN;
				}
				// Traced: "李Lee" gives CJK at 李 and the Latin letters cannot change it; "Leeさん" is
				// WESTERN until さ, which returns JAPANESE.
				if (isCJKBlock(block)) {
					nameStyle = CJK;
				} else if (nameStyle == UNDEFINED && isLatinBlock(block)) {
					nameStyle = WESTERN;
				}
			}
			offset += Character.charCount(codePoint);
		}
		return nameStyle;
	}

	private static boolean isLatinBlock(UnicodeBlock block) {
		return block == UnicodeBlock.BASIC_LATIN
				|| block == UnicodeBlock.LATIN_1_SUPPLEMENT
				|| block == UnicodeBlock.LATIN_EXTENDED_A
				|| block == UnicodeBlock.LATIN_EXTENDED_B
				|| block == UnicodeBlock.LATIN_EXTENDED_ADDITIONAL;
	}

	private static boolean isCJKBlock(UnicodeBlock block) {
		return block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| block == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == UnicodeBlock.CJK_RADICALS_SUPPLEMENT
				|| block == UnicodeBlock.CJK_COMPATIBILITY
				|| block == UnicodeBlock.CJK_COMPATIBILITY_FORMS
				|| block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT;
	}

	private static boolean isJapanesePhoneticBlock(UnicodeBlock block) {
		return block == UnicodeBlock.KATAKANA
				|| block == UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS
				|| block == UnicodeBlock.HIRAGANA;
	}

	private static boolean isKoreanBlock(UnicodeBlock block) {
		return block == UnicodeBlock.HANGUL_SYLLABLES
				|| block == UnicodeBlock.HANGUL_JAMO
				|| block == UnicodeBlock.HANGUL_COMPATIBILITY_JAMO;
	}
}
