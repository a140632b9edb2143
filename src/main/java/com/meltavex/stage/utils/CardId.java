/*
 * Validates an ID number in fixed steps and returns the first error message met, or "ok": length,
 * digits, birth date, area code, and, for 18 digits, the check character.
 */
package com.meltavex.stage.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号码校验（15 位或 18 位）：出生日期、地区码、18 位的校验码
 */
public class CardId {

	/** 第 1 到 17 位的加权因子 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以 11 的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * @return 有效时为 "ok"，否则为错误说明
	 * @throws ParseException 出生日期无法解析时
	 */
	public static String IDCardValidate(String id) throws ParseException {
		if (id == null) {
			return "身份证号码不能为空";
		}
		// Trimming and upper-casing let a lowercase x in the last place match the 'X' in
		// CHECK_CODES.
		id = id.trim().toUpperCase();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		// A 15-digit number gets "19" inserted after its six-digit area code, so both forms yield
		// a 17-digit body with the birth date at characters 6 to 14.
		String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
		if (!body.matches("\\d+")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
		}
		String birthday = body.substring(6, 14);
		// 宽松解析：不存在的日期（如 0230）解析成别的日期，下面与原文比较时不相同
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date date = format.parse(birthday);
		// Because parsing is lenient, comparing the reformatted text is what rejects impossible
		// dates; future dates and years before 1900 also fail.
		if (!format.format(date).equals(birthday) || date.after(new Date())
				|| Integer.parseInt(birthday.substring(0, 4)) < 1900) {
			return "身份证生日无效";
		}
		int area = Integer.parseInt(body.substring(0, 2));
		if (area < 11 || area > 91) {
			return "身份证地区编码错误";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * POWER[i];
			}
			// For example, a weighted sum of 134 gives 134 % 11 = 2, so the last character must be
			// 'X'.
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "ok";
	}
}
