/*
 * Drives the permission-request screen under Robolectric and checks the result code it hands back.
 * Each test builds the screen through open() with the camera permission and a notice text, then
 * deny() plays the system's refusal with a chosen rationale flag. An already granted permission
 * finishes the screen at once with RESULT_OK. A refusal that may be asked again finishes it with
 * RESULT_CANCELED. A never-ask-again refusal keeps the screen open behind a dialog, and both of
 * that dialog's buttons end with RESULT_CANCELED.
 */
package com.calrenor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.calrenor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {
    /**
     * One array feeds the intent extra, the simulated answer and every assertion, so the
     * requested, answered and checked lists cannot drift apart.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Before
    public void setUp() {
        TestSupport.startGame();
    }

    private static PermissionsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionsActivity.class)
                .putExtra("permissions", CAMERA).putExtra("notice", new String[] {"The camera scans codes"});
        // setup() runs the lifecycle through resume, so by the time the screen is returned it has
        // already finished or sent its request.
        return Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
    }

    /** The system's answer to the request the page made. */
    private static void deny(PermissionsActivity activity, boolean askAgain) {
        // Confirms the screen really asked for the camera before answering it, so a result the
        // screen never requested cannot make a test pass.
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The rationale flag has to be in place before the result arrives; false is what tells the
        // screen the refusal is permanent.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], askAgain);
        // The answer is delivered straight to the callback in place of the system dialog.
        activity.onRequestPermissionsResult(0, CAMERA, new int[] {PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void grantedReturnsOkAtOnceAndDenialReturnsCanceled() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        PermissionsActivity granted = open();
        assertTrue(granted.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(granted).getResultCode());

        // Revoking the grant made above makes the second screen request the permission instead of
        // finishing at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        PermissionsActivity denied = open();
        // Not finishing yet shows the screen is waiting on its request.
        assertFalse(denied.isFinishing());
        deny(denied, true);
        assertTrue(denied.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).getResultCode());
    }

    @Test
    public void neverAskAgainOffersTheSettings() {
        PermissionsActivity activity = open();
        deny(activity, false);
        // After a permanent refusal the screen waits on the dialog instead of finishing.
        assertFalse(activity.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The camera scans codes",
                ((TextView) dialog.findViewById(R.id.sdk_common_dialog_notitle_content)).getText().toString());

        // The confirm button must start the app-details settings page for this package and still
        // close the screen as canceled.
        dialog.findViewById(R.id.sdk_common_dialog_notitle_sure).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void cancellingTheSettingsDialogReturnsCanceled() {
        PermissionsActivity activity = open();
        deny(activity, false);
        // The cancel button must dismiss the dialog as well as finish the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.sdk_common_dialog_notitle_cancle).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
