/*
 * Unchecked exception for in-app message errors, built from a text or a cause.
 */
package app.tracker.inapp.error;

public class InAppException extends RuntimeException
{

    public InAppException(String message)
    {
        super(message);
    }

    public InAppException(Throwable cause)
    {
        super(cause);
    }

}
