/*
 * Format checks for mobile numbers, emails and 18-digit ID numbers; each returns false for null.
 */
package org.lordenor.weishangalliance.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexUtil {

	/** 11 位手机号，1 开头 */
	public static boolean checkMobile(String mobile) {
		return mobile != null && Pattern.matches("1\\d{10}", mobile);
	}

	public static boolean checkEmail(String email) {
		return email != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email);
	}

	/** 18 位身份证号（末位可为 X），校验码按 GB 11643 */
	public static boolean checkIdCard(String idCard) {
		if (idCard == null || !Pattern.matches("\\d{17}[\\dXx]", idCard)) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * weights[i];
		}
		// The weighted sum mod 11 indexes the expected last character in this string, so a
		// remainder of 2 expects X; a lowercase x is upper-cased first.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}
}
