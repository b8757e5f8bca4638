/*
 * Reads values from nested Bundles addressed by a key path. Every key but the last names a nested
 * Bundle, and the last key names the value. A missing link anywhere gives an empty Bundle instead
 * of null, so lookups never meet a null Bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BundleHelper {
    public static BundleHelper INSTANCE = new BundleHelper();

    /**
     * For keys "a","b","c" it reads bundle a, then b inside it, then string c; if a or b is
     * missing, the lookup runs on an empty Bundle.
     */
    public String getString(Bundle bundle, String... keys) {
        return getBundleOrEmpty(bundle, keys).getString((String) lastArgument(keys));
    }

    protected Bundle getNestedBundle(Bundle bundle, String... keys) {
        Bundle ret = bundle;
        for(String key :keys) {
            // Once a lookup yields null, the remaining keys are skipped and null is returned.
            if(ret != null) {
                ret = ret.getBundle(key);
            }
        }
        return ret;
    }

    protected Bundle getParentBundle(Bundle bundle, String... keys) {
        return getNestedBundle(bundle, (String[])withoutLast(keys).toArray(new String[0]));
    }

    protected Bundle getBundleOrEmpty(Bundle bundle, String... keys) {
        Bundle ret = getParentBundle(bundle, keys);
        return ret == null ? new Bundle() : ret;
    }

    protected List withoutLast(Object... objects) {
        List list;

        // With no arguments, both withoutLast and lastArgument avoid indexing and return an empty
        // list or null.
        if(objects.length < 1) {
            list = new ArrayList();
        } else {
            list = new ArrayList(Arrays.asList(objects));
            list.remove(list.size() - 1);
        }

        return list;
    }

    protected Object lastArgument(Object... objects) {
        return objects.length < 1 ? null : objects[objects.length - 1];
    }
}
