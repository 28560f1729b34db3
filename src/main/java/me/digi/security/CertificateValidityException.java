/*
 * Pairs an exception message with a CertificateHandlerCause, so callers can branch on the kind of
 * certificate failure through getHandlerCause. The second constructor also keeps the underlying
 * throwable as the exception's cause.
 */
package me.digi.security;

/**
 * Thrown when a certificate cannot be loaded or verified; the cause tells why.
 */
public class CertificateValidityException extends Exception {

    public enum CertificateHandlerCause {
        CERTIFICATE_CHAIN_NOT_VALID,
        CERTIFICATE_CORRUPTED_OR_BAD_FORMAT,
        CERTIFICATE_NOT_VALID,
        CERTIFICATE_SELF_SIGNED,
        UNSUPPORTED_CRITICAL_EXTENSION
    }

    /**
     * This field is final and set once by either constructor. It holds null if the caller passes
     * null.
     */
    private final CertificateHandlerCause handlerCause;

    public CertificateValidityException(String message, CertificateHandlerCause handlerCause) {
        super(message);
        this.handlerCause = handlerCause;
    }

    public CertificateValidityException(String message, CertificateHandlerCause handlerCause, Throwable cause) {
        super(message, cause);
        this.handlerCause = handlerCause;
    }

    public CertificateHandlerCause getHandlerCause() {
        return handlerCause;
    }
}
