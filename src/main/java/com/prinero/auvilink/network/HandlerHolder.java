/*
 * Lazily created holder for a Handler. getInstance uses the no-argument constructor, so its
 * handler stays null; only the Handler constructor sets one.
 */
package com.prinero.auvilink.network;

import android.os.Handler;

public class HandlerHolder {
    public static HandlerHolder instance;
    private Handler handler;

    public static HandlerHolder getInstance() {
        if (instance == null) {
            instance = new HandlerHolder();
        }
        return instance;
    }

    public HandlerHolder() {

    }

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }
}
