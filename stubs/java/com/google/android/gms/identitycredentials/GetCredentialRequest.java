// Stand-in for play-services-identity-credentials' GetCredentialRequest (not on Maven Central): only CredentialClient names it.
package com.google.android.gms.identitycredentials;

public final class GetCredentialRequest {}
