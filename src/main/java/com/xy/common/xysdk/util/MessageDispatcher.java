/*
 * A process-wide Handler singleton that passes every message it handles to a single, replaceable
 * listener.
 */
package com.xy.common.xysdk.util;

import android.os.Handler;
import android.os.Message;

public class MessageDispatcher extends Handler {

    public interface MessageListener {
        void onMessage(Message message);
    }

    /**
     * The holder class delays creating the instance until the first getInstance call. The
     * no-argument Handler constructor binds it to that calling thread's Looper, so that thread
     * must have one.
     */
    private static class SingletonHolder {
        private static final MessageDispatcher INSTANCE = new MessageDispatcher();
    }

    public static MessageDispatcher getInstance() {
        return MessageDispatcher.SingletonHolder.INSTANCE;
    }

    private MessageListener listener;

    private MessageDispatcher() {

    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // A listener must be set before any message arrives. Only the one from the latest
        // setListener call receives messages.
        listener.onMessage(msg);
    }
}
