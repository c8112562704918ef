// Stand-in for androidx.credentials' ClearCredentialStateRequest: asks to forget the app's sign-in.
package androidx.credentials;

public class ClearCredentialStateRequest {
}
