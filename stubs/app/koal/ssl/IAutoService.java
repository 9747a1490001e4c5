// Stand-in for the KOAL SSL VPN client's AIDL interface (koal.ssl.IAutoService); local binder only.
package koal.ssl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike an AIDL-generated Stub there is no Proxy or onTransact, so asInterface only returns a
 * binder living in the same process.
 */
public interface IAutoService extends IInterface {

	boolean isStarted() throws RemoteException;

	void setTFModel(String model) throws RemoteException;

	void setCurCert(String certName) throws RemoteException;

	void setPin(String pin, boolean save) throws RemoteException;

	void start() throws RemoteException;

	void stop() throws RemoteException;

	void upgrade() throws RemoteException;

	/** type 3：证书主题 */
	String getCertInfo(int type) throws RemoteException;

	public static abstract class Stub extends Binder implements IAutoService {
		private static final String DESCRIPTOR = "koal.ssl.IAutoService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAutoService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			return (IAutoService) obj.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
