/*
 * Declares four credential operations, each taking one request object and returning a raw Task
 * whose result type the interface leaves open.
 */
package app.credential;

import com.google.android.gms.identitycredentials.GetCredentialRequest;
import com.google.android.gms.tasks.Task;

public interface CredentialClient {
    Task getCredential(GetCredentialRequest getCredentialRequest);

    Task createCredential(CreateRequest createRequest);

    Task beginSignIn(AuthRequest authRequest);

    Task clearCredentialState(BeginSignInRequest beginSignInRequest);
}
