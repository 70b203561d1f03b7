// Stand-in for the hidden platform AIDL android.service.euicc.IGetActivationCodeCallback (not in the public SDK): how
// a carrier app hands the eSIM activation code back to the eUICC framework.
package android.service.euicc;

import android.os.IInterface;
import android.os.RemoteException;

public interface IGetActivationCodeCallback extends IInterface {
    void onSuccess(String activationCode) throws RemoteException;

    void onFailure() throws RemoteException;
}
