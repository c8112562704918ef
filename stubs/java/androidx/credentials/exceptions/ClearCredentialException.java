// Stand-in for androidx.credentials' ClearCredentialException: a failed clear of the sign-in state.
package androidx.credentials.exceptions;

public abstract class ClearCredentialException extends Exception {
}
