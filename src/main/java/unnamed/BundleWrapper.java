/*
 * Wraps an Android Bundle, starting with a new empty one unless a bundle is supplied; subclasses
 * can reach it directly.
 */
package unnamed;

import android.os.Bundle;

public class BundleWrapper {

    protected Bundle bundle ;

    public BundleWrapper() {
        this(new Bundle());
    }

    public BundleWrapper(Bundle bundle) {
        setBundle(bundle);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle ;
    }

}
