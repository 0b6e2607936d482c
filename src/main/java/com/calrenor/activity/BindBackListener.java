package com.calrenor.activity;

import android.view.View;

/**
 * Back icon of the bind choice: leaves without binding.
 */
final class BindBackListener implements View.OnClickListener {
    private PersonalInfoActivity activity;

    BindBackListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
