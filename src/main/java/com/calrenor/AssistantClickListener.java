/*
 * Opens PersonCenterActivity from the activity given at construction each time the assistant
 * button is tapped.
 */
package com.calrenor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calrenor.activity.PersonCenterActivity;

/**
 * The assistant's tap: opens the user center over the game.
 */
final class AssistantClickListener implements View.OnClickListener {

    /**
     * The game activity that serves both as the Intent's context and as the launcher.
     */
    private Activity activity;

    AssistantClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, PersonCenterActivity.class));
    }
}
