/*
 * Registration state printed as REQUESTED_COMPLETE; its transition throws a RuntimeException
 * carrying the context's current state.
 */
package unnamed;

final class RequestedCompleteState implements RegistrationState {

    @Override
    public String toString() {
        return "REQUESTED_COMPLETE";
    }

    @Override
    public RegistrationState transition(UpdateContext updateContext) {
        throw new RuntimeException("Not implemented yet: " + updateContext.getState());
    }
}
