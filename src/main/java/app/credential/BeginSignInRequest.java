package app.credential;

/**
 * Names the sign-in whose credential state CredentialClient.clearCredentialState clears.
 */
public final class BeginSignInRequest {
}
