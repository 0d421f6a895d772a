/*
 * Small stand-in for the com.zj.btsdk printer SDK's BluetoothService, written from this app's
 * callers; not the SDK's code. It opens no connection: what it would print is kept in the
 * public static lists below, where a test can read it.
 */
package com.zj.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reports to the Handler given to the constructor: MESSAGE_STATE_CHANGE (1) with the new state in
 * arg1 when connect() reaches a device (STATE_CONNECTED, 3), MESSAGE_WRITE_DONE (5) after each
 * send or write, and MESSAGE_UNABLE_CONNECT (6) when connect() gets no device.
 */
public class BluetoothService {

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_WRITE_DONE = 5;
    public static final int MESSAGE_UNABLE_CONNECT = 6;

    /**
     * Text passed to sendMessage while connected, one entry per call, in order.
     */
    public static final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Bytes passed to write while connected, one entry per call, in order.
     */
    public static final List<byte[]> written = Collections.synchronizedList(new ArrayList<byte[]>());

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private int mState;

    public BluetoothService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
        mState = STATE_NONE;
    }

    public boolean isAvailable() {
        return mAdapter != null;
    }

    public boolean isBTopen() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    /**
     * Null when Bluetooth is missing or the address is not a valid MAC address.
     */
    public BluetoothDevice getDevByMac(String mac) {
        if (mAdapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return mAdapter.getRemoteDevice(mac);
    }

    public synchronized void connect(BluetoothDevice device) {
        if (device == null) {
            mState = STATE_NONE;
            mHandler.obtainMessage(MESSAGE_UNABLE_CONNECT).sendToTarget();
            return;
        }
        mState = STATE_CONNECTED;
        mHandler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECTED, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * The charset names the printer's text encoding; the text is kept as given. Ignored unless
     * connected.
     */
    public void sendMessage(String message, String charset) {
        if (getState() != STATE_CONNECTED) {
            return;
        }
        printed.add(message);
        mHandler.obtainMessage(MESSAGE_WRITE_DONE).sendToTarget();
    }

    /**
     * Ignored unless connected.
     */
    public void write(byte[] out) {
        if (getState() != STATE_CONNECTED) {
            return;
        }
        written.add(out.clone());
        mHandler.obtainMessage(MESSAGE_WRITE_DONE).sendToTarget();
    }

    public synchronized void stop() {
        mState = STATE_NONE;
    }
}
