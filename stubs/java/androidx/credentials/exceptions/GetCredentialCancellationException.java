// Stand-in for androidx.credentials' GetCredentialCancellationException: the user cancelled the request.
package androidx.credentials.exceptions;

public class GetCredentialCancellationException extends GetCredentialException {
    public GetCredentialCancellationException(String message) {
        super(message);
    }
}
