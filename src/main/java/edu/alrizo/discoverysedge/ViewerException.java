/*
 * Abstract base for viewer errors that carry a ViewerExceptionCode and a temporary flag, and that
 * append the code to the message.
 */
package edu.alrizo.discoverysedge;

public abstract class ViewerException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * Public and not final, so code that holds the exception can change it after construction.
     */
    public boolean temporary;
    private final ViewerExceptionCode _errorCode;

    public ViewerException(final ViewerExceptionCode errorCode, final String message) {
        // For the message "Download failed" and a code whose string form is E1, getMessage returns
        // "Download failed (Code E1)"; a null code prints as "null".
        super(message + " (Code " + errorCode + ")");
        // Constructors without a flag leave temporary set to false.
        this.temporary = false;
        this._errorCode = errorCode;
    }

    public ViewerException(final ViewerExceptionCode errorCode, final String message, final Throwable t) {
        super(message + " (Code " + errorCode + ")", t);
        this.temporary = false;
        this._errorCode = errorCode;
    }

    public ViewerException(final ViewerExceptionCode errorCode, final String message, final Throwable t, final boolean temporaryFlag) {
        super(message + " (Code " + errorCode + ")", t);
        this._errorCode = errorCode;
        this.temporary = temporaryFlag;
    }

    public ViewerException(final ViewerExceptionCode errorCode, final String message, final boolean temporaryFlag) {
        super(message + " (Code " + errorCode + ")");
        this._errorCode = errorCode;
        this.temporary = temporaryFlag;
    }

    public ViewerExceptionCode getErrorCode() {
        return this._errorCode;
    }

    public String getUserFacingErrorMessage() {
        // Returns null here; because subclasses can override it, callers must handle a null
        // result.
        return null;
    }
}
