// Stand-in for androidx.credentials' Credential: what the credential service hands back.
package androidx.credentials;

/**
 * Holds no type or data, unlike the androidx class.
 */
public abstract class Credential {
}
