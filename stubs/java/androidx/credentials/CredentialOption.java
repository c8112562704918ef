// Stand-in for androidx.credentials' CredentialOption: one kind of credential a request asks for.
package androidx.credentials;

public abstract class CredentialOption {
    /** True: only accounts already authorized for the app qualify. */
    final boolean filterByAuthorizedAccounts;

    protected CredentialOption(boolean filterByAuthorizedAccounts) {
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
    }
}
