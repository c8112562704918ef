/*
 * Immutable parcelable holding the outcome of a credential call as one CredentialInfo, serialized
 * by ResultWrapperCreator.
 */
package app.credential;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * The result of a credential call: the credential found, or null.
 */
public final class ResultWrapper extends AbstractSafeParcelable {
    public static final ResultWrapperCreator CREATOR = new ResultWrapperCreator();

    /**
     * Null stands for no credential; the test expects null to survive a round trip as null.
     */
    private final CredentialInfo credentialInfo;

    public ResultWrapper(CredentialInfo credentialInfo) {
        this.credentialInfo = credentialInfo;
    }

    public CredentialInfo getCredentialInfo() {
        return credentialInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ResultWrapperCreator.writeToParcel(this, dest, flags);
    }
}
