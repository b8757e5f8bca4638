/*
 * A unit of work run through execute, as FailLogUploader does with its report steps.
 */
package unnamed;

public interface Task {
   abstract void execute();
}
