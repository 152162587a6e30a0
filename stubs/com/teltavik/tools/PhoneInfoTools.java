package com.teltavik.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the billing SDK's SIM check, read from Android's TelephonyManager: 1 China Unicom,
 * 2 China Telecom, 3 China Mobile (by the SIM's MCC+MNC), -1 no SIM, 0 any other SIM or an error.
 */
public class PhoneInfoTools {

	public static int checkCard(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			return -1;
		}
		String op = tm.getSimOperator();
		if (op == null) {
			return 0;
		}
		switch (op) {
		case "46001": case "46006": case "46009":
			return 1;
		case "46003": case "46005": case "46011":
			return 2;
		case "46000": case "46002": case "46004": case "46007": case "46008":
			return 3;
		default:
			return 0;
		}
	}
}
