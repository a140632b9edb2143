/*
 * Turns CardId's message into a boolean: true only for "ok", false for any error text or an
 * unparseable birth date.
 */
package com.meltavex.stage.utils;

import java.text.ParseException;

/**
 * 身份证号码是否有效（校验同 CardId）
 */
public class IdcardUtils {

	public static boolean validateCard(String idNumber) {
		try {
			return "ok".equals(CardId.IDCardValidate(idNumber));
		} catch (ParseException e) {
			return false;
		}
	}
}
