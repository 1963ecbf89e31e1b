/*
 * Binder IPC callback that delivers one int result across processes. The stub checks the interface
 * token and passes the read int to onResultBack, while asInterface hands callers either the
 * same-process object or a proxy. The proxy writes the token and the int under code 1; if transact
 * returns false while a default implementation is registered, it calls that default locally
 * instead. The default is process-wide and can be set only once.
 */
package app.service.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
    void onResultBack(int result) throws RemoteException;

    /**
     * Subclasses supply onResultBack; the constructor registers this object under DESCRIPTOR so
     * queryLocalInterface in the same process finds it and skips marshalling.
     */
    public abstract class ResultCallbackStub extends Binder implements app.service.callback.ResultCallback {
        /**
         * Must match the peer's descriptor.
         */
        private static final String DESCRIPTOR = "com.play.taptap.service.ICallback";
        /**
         * Used by both the proxy's transact call and the stub's switch, so both ends must agree on
         * it.
         */
        public static final int TRANSACTION_onResultBack = 1;

        public ResultCallbackStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when it implements this interface, and
         * otherwise a new proxy on each call.
         */
        public static app.service.callback.ResultCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof app.service.callback.ResultCallback ? (app.service.callback.ResultCallback)iin : new ResultCallbackStub.ResultCallbackProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_onResultBack:
                    // Throws SecurityException if the sender's token is not this descriptor; the
                    // int is then read in the order the proxy wrote it.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.onResultBack(_arg0);
                    reply.writeNoException();
                    return true;
                // Answers with the descriptor so a peer can ask which interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Throws if a default already exists, even when impl is null; a null impl on first use
         * stores nothing and returns false.
         */
        public static boolean setDefaultImpl(app.service.callback.ResultCallback impl) {
            if (ResultCallbackStub.ResultCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                ResultCallbackStub.ResultCallbackProxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static app.service.callback.ResultCallback getDefaultImpl() {
            return ResultCallbackStub.ResultCallbackProxy.defaultImpl;
        }

        public static class ResultCallbackProxy implements app.service.callback.ResultCallback {
            public static app.service.callback.ResultCallback defaultImpl;
            private IBinder remote;

            public ResultCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onResultBack(int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    boolean _status = this.remote.transact(TRANSACTION_onResultBack, _data, _reply, 0);
                    // A successful transact, or no fallback, goes to readException, which rethrows
                    // any exception the remote side reported.
                    if (_status || ResultCallbackStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    ResultCallbackStub.getDefaultImpl().onResultBack(result);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    public class DefaultResultCallback implements app.service.callback.ResultCallback {
        public void onResultBack(int result) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
