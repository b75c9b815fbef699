/*
 * Re-delivers item-update notifications to a wrapped listener on the thread that constructed this
 * object. onUpdateItem boxes the pid into a Message and posts it; the handler later unboxes it and
 * calls the parent.
 */
package ru.torteza.pay.db;

import android.os.Handler;
import android.os.Message;

/**
 * Обёртка для уведомлений. Переводит нить источника в нить графического
 * интерфейса.
 *
 */
public class GuiStoreListener implements UpdateItemListener {

    private UpdateItemListener parent;
    private Handler handler;

    public GuiStoreListener(UpdateItemListener parent) {
        if (parent == null) {
            throw new NullPointerException("StoreListener is not set");
        } else {
            this.parent = parent;
        }
        // The no-argument Handler binds to the constructing thread's Looper, so build this on the
        // GUI thread; on a thread without a Looper, construction throws.
        this.handler = new LocalHandler();
    }

    @Override
    public void onUpdateItem(long pid) {
        Message msg = new Message();
        msg.obj = pid;
        handler.sendMessage(msg);
    }

    private class LocalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            parent.onUpdateItem(((Long) msg.obj).longValue());
        }
    }
}
