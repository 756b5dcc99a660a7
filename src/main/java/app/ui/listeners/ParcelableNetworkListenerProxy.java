/*
 * Client-side binder proxy for ParcelableNetworkListener: each method packs its arguments into a
 * Parcel, sends them through the wrapped IBinder under its own transaction code and unpacks the
 * reply. Calls use flags 0, so they are synchronous and each blocks until the remote side answers.
 * readException rethrows any exception the remote side wrote. The receiving stub must use the same
 * interface token, codes 1 to 5 and argument order.
 */
package app.ui.listeners;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.aidl.ParcelableNetworkListener;

public final class ParcelableNetworkListenerProxy implements ParcelableNetworkListener {

    private IBinder binder;

    public ParcelableNetworkListenerProxy(IBinder binder) {
        this.binder = binder;
    }


    @Override
    public final IBinder asBinder() {
        return binder;
    }

    @Override
    public final void a(DefaultProgressEvent notification) throws RemoteException {
        // Two pooled parcels, request and reply, are recycled in finally whether or not the call
        // fails.
        Parcel req = Parcel.obtain();
        Parcel archive = Parcel.obtain();
        try {
            // The interface token goes first; the receiving stub checks it before reading any
            // arguments.
            req.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
            if (notification != null) {
                // A leading int marks presence: 1 followed by the event's fields, or 0 alone for
                // null, so the receiver can rebuild a null argument.
                req.writeInt(1);
                notification.writeToParcel(req, 0);
            } else req.writeInt(0);
            binder.transact(1, req, archive, 0);
            // Must run before any reply data is read: it consumes the exception header and throws
            // if the remote call failed.
            archive.readException();
        } finally {
            archive.recycle();
            req.recycle();
        }
    }

    @Override
    public final void a(DefaultFinishEvent noti) throws RemoteException {
        Parcel req = Parcel.obtain();
        Parcel archive = Parcel.obtain();
        try {
            req.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
            if (noti != null) {
                req.writeInt(1);
                noti.writeToParcel(req, 0);
            } else req.writeInt(0);
            binder.transact(2, req, archive, 0);
            archive.readException();
        } finally {
            archive.recycle();
            req.recycle();
        }
    }

    @Override
    public final boolean a(int statusCode, ParcelableHeader headers) throws RemoteException {
        Parcel req = Parcel.obtain();
        Parcel archive = Parcel.obtain();
        boolean result = false;
        try {
            req.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
            // The status code is written before the header's presence flag; the receiver must read
            // them in that order.
            req.writeInt(statusCode);
            if (headers != null) {
                req.writeInt(1);
                headers.writeToParcel(req, 0);
            } else req.writeInt(0);
            binder.transact(3, req, archive, 0);
            archive.readException();
            // Any non-zero int in the reply means true; for example, 1 gives true and 0 gives
            // false.
            result = (0 != archive.readInt());
            return result;
        } finally {
            archive.recycle();
            req.recycle();
        }
    }

    @Override
    public final void a(ParcelableInputStream input) throws RemoteException {
        Parcel req = Parcel.obtain();
        Parcel archive = Parcel.obtain();
        try {
            req.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
            // Passes the stream as a binder reference rather than by value, so the receiver calls
            // back into it; null writes a null binder.
            req.writeStrongBinder(input != null ? ((IBinder) input.asBinder()) : null);
            binder.transact(4, req, archive, 0);
            archive.readException();
        } finally {
            archive.recycle();
            req.recycle();
        }
    }

    @Override
    public final byte a() throws RemoteException {
        Parcel req = Parcel.obtain();
        Parcel archive = Parcel.obtain();
        try {
            req.writeInterfaceToken("anetwork.channel.aidl.ParcelableNetworkListener");
            binder.transact(5, req, archive, 0);
            archive.readException();
            // The result is a single byte read after the exception header.
            return archive.readByte();
        } finally {
            archive.recycle();
            req.recycle();
        }
    }
}
