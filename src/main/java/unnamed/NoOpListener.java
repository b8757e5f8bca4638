/*
 * Listener whose error and finish callbacks both do nothing.
 */
package unnamed;

final class NoOpListener extends Listener {

    @Override
    public void onError(String error) {
        // nop
    }

    @Override
    public void onFinish() {
        // nop
    }
}
