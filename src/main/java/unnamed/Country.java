/*
 * One country of the disclaimer's country list (res/xml/terminfo): its display name, its ISO
 * code (also the asset folder of its texts), its mobile country code and the language its texts
 * fall back to.
 */
package unnamed;

import java.util.Locale;

public class Country {
    private final String name;
    private final String code;
    private final String mcc;
    private final String defaultLanguage;

    private Country(String name, String code, String mcc, String defaultLanguage) {
        this.name = name;
        this.code = code;
        this.mcc = mcc;
        this.defaultLanguage = defaultLanguage;
    }

    public static Country create(String name, String code, String mcc, String defaultLanguage) {
        return new Country(name, code, mcc, defaultLanguage);
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getCountryCode() {
        return code;
    }

    public String getMobileCountryCode() {
        return mcc;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    /**
     * The country's name in the device language, taken from its ISO code; the list name when the
     * code is empty.
     */
    public String getLocalizedName() {
        if (code == null || code.length() == 0) {
            return name;
        }
        return new Locale("", code.toUpperCase(Locale.US)).getDisplayCountry();
    }
}
