/*
 * Report-type value identified by the name REGISTERED_COMPLETE; its apply receives a registration
 * request context.
 */
package unnamed;

final class RegisteredCompleteState implements ReportType {

  @Override
  public String toString() {
    return "REGISTERED_COMPLETE";
  }

  @Override
  public ReportType apply(RegisterRequestContext requestContext) {
    throw new RuntimeException("Not implemented yet: " + requestContext.getState());
  }
}
