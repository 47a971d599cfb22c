/*
 * Talks to LocService over two Messengers. startLoc binds the service, and once the connection is
 * up, a request goes out with this fragment's Messenger as replyTo. Replies arrive on the main
 * thread, where the BDLocation under "loc" is unpacked and passed to the subclass. mBound records
 * whether a bind is in force, and mService is set only between connection and unbind. Because of
 * this, a repeated startLoc either re-sends at once or leaves the request to the pending
 * connection.
 */
package com.sydevio.carmanager.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.baidu.location.BDLocation;
import com.sydevio.carmanager.base.BaseFragment;

/**
 * A fragment that follows the user's position with Baidu location through LocService: after
 * startLoc() every fix is handed to onReceiveLoc until stopLoc() or the fragment's end.
 */
public abstract class AbsLocFragment extends BaseFragment {
    /**
     * Remote end of the service; null until onServiceConnected, and again after unbind or
     * disconnect.
     */
    private Messenger mService;
    /**
     * Holds bindService's return value, so a failed bind leaves it false and the next startLoc
     * tries again.
     */
    private boolean mBound;

    /**
     * Reply channel handed to the service; its Handler runs on the main looper, so onReceiveLoc is
     * always called on the UI thread.
     */
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LocService.MSG_RECEIVE_LOC) {
                // Fixes still queued after stopLoc are dropped.
                if (mBound) {
                    onReceiveLoc((BDLocation) msg.getData().getParcelable("loc"));
                }
            } else {
                super.handleMessage(msg);
            }
        }
    });

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
            // The first request is sent here because mService only becomes usable once the
            // connection exists.
            requestLoc();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // mBound stays true here; if the system reconnects, onServiceConnected runs again and
            // re-sends the request.
            mService = null;
        }
    };

    protected abstract void onReceiveLoc(BDLocation bdLocation);

    public void startLoc() {
        if (!mBound) {
            // Binds through the application context, and stopLoc unbinds through the same context,
            // as unbindService requires.
            mBound = requireContext().getApplicationContext().bindService(
                    new Intent(getContext(), LocService.class), mConnection, Context.BIND_AUTO_CREATE);
        } else if (mService != null) {
            requestLoc();
        }
    }

    public void stopLoc() {
        if (mBound) {
            // After this, the flags are cleared, so the handler drops any reply still queued.
            requireContext().getApplicationContext().unbindService(mConnection);
            mBound = false;
            mService = null;
        }
    }

    /**
     * Needs mService to be non-null: onServiceConnected sets it just before calling, and startLoc
     * checks it.
     */
    private void requestLoc() {
        // The null target is fine, because the message travels through a Messenger rather than a
        // Handler.
        Message msg = Message.obtain(null, LocService.MSG_REQ_LOC);
        msg.replyTo = mMessenger;
        try {
            mService.send(msg);
        } catch (RemoteException e) {
            // A dead service is only logged; no retry is made.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        stopLoc();
        super.onDestroy();
    }
}
