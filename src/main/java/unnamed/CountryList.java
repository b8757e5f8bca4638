/*
 * Holds an ordered list of Country entries and looks them up by position, by code or by localized
 * name. add drops null with an error log, so every stored element is a non-null Country. get
 * returns null instead of throwing when the index is too large, and the two index lookups return
 * -1 on empty input or no match.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

public class CountryList {
    /**
     * Raw list; each read casts the element back to Country.
     */
    private ArrayList items = null;
    private boolean loaded = false;

    public CountryList() {
        items = new ArrayList();
    }

    public void add(Country item) {
        if (item != null) {
            items.add(item);
        } else {
            AppLog.logger.error("can't add country");
        }
    }

    public int size() {
        return items.size();
    }

    public Country get(int index) {
        AppLog.logger.debug("index:" + Integer.toString(index) + ", size:" + Integer.toString(this.size()));
        // Only the upper bound is checked; a negative index reaches ArrayList.get, which throws
        // IndexOutOfBoundsException.
        if (index >= this.size()) {
            AppLog.logger.debug("Out of Array Error!!!!!");
            return null;
        }

        return (Country) items.get(index);
    }

    public String[] getNames() {
        int i = 0;
        int cnt = this.size();

        String[] namelist = new String[cnt];

        // Names keep list order, so position i here is the index that get(i) returns.
        for (i = 0; i < cnt; ++i) {
            namelist[i] = ((Country) items.get(i)).getName();
        }

        return namelist;
    }

    public int indexOfCode(String countrycode) {
        int index = -1;

        if (!TextUtils.isEmpty(countrycode)) {
            // The first match wins for duplicate codes; with no match the loop ends with index
            // equal to size, e.g. 3 entries give index 3, which the check below turns into -1.
            for (index = 0; index < this.size(); index++) {
                if (countrycode.equals(((Country) items.get(index)).getCode())) {
                    break;
                }
            }

            if (!(index < this.size())) {
                index = -1;
            }
        }

        return index;
    }

    public int indexOfName(String name) {
        int index = -1;

        if (!TextUtils.isEmpty(name)) {
            for (index = 0; index < this.size(); index++) {
                // Compares getLocalizedName, while getNames returns getName values, so a name from
                // getNames matches only where the two agree.
                if (name.equals(((Country) items.get(index)).getLocalizedName())) {
                    break;
                }
            }

            if (!(index < this.size())) {
                index = -1;
            }
        }

        return index;
    }

}
