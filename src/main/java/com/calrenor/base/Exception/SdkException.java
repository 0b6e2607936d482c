/*
 * Checked exception carrying only a message string.
 */
package com.calrenor.base.Exception;

public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }
}
