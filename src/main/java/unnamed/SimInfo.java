/*
 * Reads MCC/MNC, country ISO code and country name from the customer configuration, falling back
 * to fixed defaults when a value is empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public class SimInfo {

	public static String getMcc() {
		String mccMnc = CustomerConfig.getInstance().getValue("MCCMNC");
		if (TextUtils.isEmpty(mccMnc)) {
			return "234";
		}
		// The string must have at least five characters: "12345" gives MCC "123" and MNC "45",
		// while "1234" gives the default for both.
		return mccMnc.length() >= 5 ? mccMnc.substring(0, 3) : "234";
	}

	public static String getMnc() {
		String mccMnc = CustomerConfig.getInstance().getValue("MCCMNC");
		if (TextUtils.isEmpty(mccMnc)) {
			return "00";
		}
		return mccMnc.length() >= 5 ? mccMnc.substring(3) : "00";
	}

	public static String getCountryIso() {
		String countryIso = CustomerConfig.getInstance().getValue("CountryISO");
		if (TextUtils.isEmpty(countryIso)) {
			return "gb";
		}
		// Lower-cased in a fixed locale, so "IT" gives "it" on any device.
		return countryIso.toLowerCase(Locale.US);
	}

	public static String getCountry() {
		String country = CustomerConfig.getInstance().getValue("Country");
		if (TextUtils.isEmpty(country)) {
			return "United Kingdom";
		}
		return country;
	}


}
