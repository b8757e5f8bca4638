/*
 * The state held by WAITING; applying it throws a RuntimeException naming the context's state.
 */
package unnamed;

final class UnsupportedState implements PushRegistrationState {
    @Override
    public PushRegistrationState apply(final PushStateContext context) {
        throw new RuntimeException("Not implemented yet: " + context.getState());
    }
}
