/*
 * Finds the first stack frame whose class is not in a shared static ignore list, and prefixes log
 * messages with that frame's class, line number and method. The list is seeded with Thread, this
 * class and, when it can be loaded, the VMStack class, so the frames of stack capture itself are
 * skipped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CallerLocator
{
    public static void addIgnoredClasses(Class... classes)
    {
        int j = classes.length;
        for (int i = 0;i < j; i++)
            ignoredClassNames.add(classes[i].getName());
    }

    // Returns the first stack frame whose class is not in the ignored list
    protected StackTraceElement findCaller()
    {
        StackTraceElement[] stackTrace = currentStackTrace();
        int j = stackTrace.length;
        for (int i = 0; i < j; i++)
        {
            StackTraceElement element = stackTrace[i];
            if (!getIgnoredClassNames().contains(element.getClassName()))
            {
                return element;
            }
        }
        // Reached only when every frame is ignored; this placeholder frame with line -1 lets
        // formatWithCaller still build a prefix.
        return new StackTraceElement("<getStackTrace() failed>", "<getStackTrace() failed>", "<getStackTrace() failed>", -1);
    }

    protected List getIgnoredClassNames()
    {
        return ignoredClassNames;
    }

    protected StackTraceElement[] currentStackTrace()
    {
        return Thread.currentThread().getStackTrace();
    }

    public String formatWithCaller(String message)
    {
        StackTraceElement element = findCaller();
        return "[" + element.getClassName() + "(" + element.getLineNumber() + "/" + element.getMethodName() + ")] " + message;
    }

    private static List ignoredClassNames = new ArrayList();

    static
    {
        try
        {
            // Looked up by name because it may be absent; when loading fails, it is simply not
            // added to the list.
            addIgnoredClasses(new Class[] { Class.forName("dalvik.system.VMStack") });
        }
        catch (ClassNotFoundException e)
        {
        }
        addIgnoredClasses(new Class[] { Thread.class, CallerLocator.class });
    }

}
