// Stand-in for the server's SDK.
package org.sourceid.wstrust.plugin;

public class TokenProcessingException extends Exception {
    public TokenProcessingException(String message, Throwable cause) {
        super(message, cause);
    }
}
