// Stand-in for Google's User Messaging Platform, which no registry serves: an error of the consent
// steps; the stand-in reports one only when the consent update finds no network.
package com.google.android.ump;

public abstract class FormError {
    public abstract int getErrorCode();

    public abstract String getMessage();
}
