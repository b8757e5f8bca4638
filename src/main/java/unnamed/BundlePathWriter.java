/*
 * Writes string values into nested Bundles addressed by slash-separated paths. It builds any
 * missing intermediate Bundles inside the bundle inherited from BundleWrapper.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class BundlePathWriter extends BundleWrapper {

	// constructor
	public BundlePathWriter() {
		super();
	}

	public BundlePathWriter(Bundle bundle) {
		super(bundle);
	}

	// methods
	public void putByPath(String keyPath, String value) {
		// Example: "a/./b/c" splits to [a, ., b, c]. The last element, c, becomes the key, and a
		// then b become the parent Bundles; the "." element is skipped.
		List<String> keys = new ArrayList<String>(Arrays.asList(keyPath.split("/")));
		final String key = keys.remove(keys.size() - 1);
		final Bundle lastBundle = getOrCreateParentBundle(keys);

		lastBundle.putString(key, value);
	}

	// use this only in writer.
	private Bundle getOrCreateParentBundle(List<String> keys) {
		Bundle parent = this.bundle;
		Iterator<String> keyIter = keys.iterator();
		while (keyIter.hasNext()) {
			String key = keyIter.next();
			// this permit ignore key named '.'
			if (".".equals(key)) {
				continue;
			}
			parent =  getOrCreateChildBundle(parent, key);
		}
		return parent;
	}

	private Bundle getOrCreateChildBundle(Bundle parent, String key) {
		// A missing key, or a key whose value is not a Bundle, gets a fresh Bundle. This means any
		// other value stored under that path segment is replaced.
		if ( !(parent.get(key) instanceof Bundle) ) {
			parent.putBundle(key, new Bundle());
		}
		return parent.getBundle(key);
	}
}
