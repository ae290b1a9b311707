package net.syvavia.automationapp.core;

/**
 * The envelope of every server answer, read with Gson; the field names are the JSON keys.
 */
public class ServerResponse<T> {
    public boolean Error;
    public Object ErrorCode;
    public String ErrorMessage;
    public T Result;

    /**
     * The error code and message together, for logs.
     */
    public String getError() {
        return ErrorCode + " - " + ErrorMessage;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }
}
