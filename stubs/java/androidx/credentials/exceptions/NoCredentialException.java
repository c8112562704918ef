// Stand-in for androidx.credentials' NoCredentialException: no credential matched the request.
package androidx.credentials.exceptions;

public class NoCredentialException extends GetCredentialException {
    public NoCredentialException(String message) {
        super(message);
    }
}
