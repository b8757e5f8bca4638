/*
 * The state held by FINISHED, where the report driver stops; applying it throws a RuntimeException
 * naming the context's state.
 */
package unnamed;

final class UnsupportedState implements PushRegistrationState {
    @Override
    public PushRegistrationState apply(final PushStateContext context) {
        throw new RuntimeException("Not implemented yet: " + context.getState());
    }
}
