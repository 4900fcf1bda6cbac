// Stand-in for Google's User Messaging Platform, which no registry serves: an error of the consent
// steps; the stand-in never reports one.
package com.google.android.ump;

public abstract class FormError {
    public abstract int getErrorCode();

    public abstract String getMessage();
}
