// Stand-in for the payment provider the app pays through (its SDK is not served): it takes no
// money and answers unpaid; only a test's own setPaid(true) makes it answer paid.
package com.payment;

public class PayAgent {

	private static boolean paid;

	/** Pays amount (yuan) for subject; true when paid. */
	public static boolean pay(String subject, String amount) {
		return paid;
	}

	/** For tests only: what pay answers from now on. */
	public static void setPaid(boolean answer) {
		paid = answer;
	}
}
