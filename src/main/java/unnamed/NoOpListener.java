/*
 * Listener whose write and rotate callbacks both do nothing.
 */
package unnamed;

final class NoOpListener extends Listener {

    @Override
    public void writeLine(String error) {
        // nop
    }

    @Override
    public void rotate() {
        // nop
    }
}
