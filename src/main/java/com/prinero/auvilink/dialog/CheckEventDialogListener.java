package com.prinero.auvilink.dialog;

/**
 * The listener type CheckEventDialog keeps. The dialog stores it but never calls it, so it
 * declares nothing.
 */
public interface CheckEventDialogListener {
}
