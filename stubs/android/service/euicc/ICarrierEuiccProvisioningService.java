// Stand-in for the hidden platform AIDL android.service.euicc.ICarrierEuiccProvisioningService (not in the public SDK):
// the interface the eUICC framework binds to ask a carrier app for an eSIM activation code, with its Binder stub.
package android.service.euicc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICarrierEuiccProvisioningService extends IInterface {
    void getActivationCode(IGetActivationCodeCallback callback) throws RemoteException;

    void getActivationCodeForEid(String eid, IGetActivationCodeCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ICarrierEuiccProvisioningService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
