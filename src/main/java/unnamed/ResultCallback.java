/*
 * Single-method callback that hands an ErrorResult to its implementer.
 */
package unnamed;

public interface ResultCallback {
	void onResult(ErrorResult result);
}
