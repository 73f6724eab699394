/*
 * Pairs a name fixed at construction with a Bundle that stays null until setBundle is called.
 */
package com.prinero.auvilink.crypto;

import android.os.Bundle;

public class NamedBundle {

    private Bundle bundle;
    private String name;

    public NamedBundle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

}
