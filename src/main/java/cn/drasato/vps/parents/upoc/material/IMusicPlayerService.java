package cn.drasato.vps.parents.upoc.material;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The audio player that MaterialActivity binds to, in the form of an AIDL interface. The service
 * runs in the app's own process, so asInterface hands back the service's own Stub.
 */
public interface IMusicPlayerService extends IInterface {

    /** Plays the audio at this address from its start. */
    void openFile(String path) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void start() throws RemoteException;

    void pasue() throws RemoteException;

    void reset() throws RemoteException;

    void seekTo(int position) throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    abstract class Stub extends Binder implements IMusicPlayerService {

        private static final String DESCRIPTOR = "cn.drasato.vps.parents.upoc.material.IMusicPlayerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMusicPlayerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return (IMusicPlayerService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
