// Stand-in for the Facebook SDK's login callback.
package com.facebook;

public interface FacebookCallback {
    void onSuccess();

    void onCancel();

    void onError(FacebookException error);
}
