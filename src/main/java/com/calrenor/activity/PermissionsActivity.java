/*
 * Requests a caller-supplied set of runtime permissions and answers RESULT_OK or RESULT_CANCELED.
 * onCreate maps each permission to its notice text, or finishes with RESULT_OK below API 23 or
 * when none are given. onResume builds a localized context and, while shouldRequest holds,
 * requests only the permissions not yet granted. onRequestPermissionsResult takes the first denied
 * one. If the system will no longer ask for it, a dialog shows that permission's notice with
 * setting and cancel buttons; otherwise the result is cancel.
 */
package com.calrenor.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.calrenor.GoldSdkConstant;
import com.calrenor.base.entity.AppConfig;
import com.calrenor.base.utils.LocaleUtils;
import com.calrenor.base.utils.SdkCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * desc   : 权限请求页
 */
public class PermissionsActivity extends AppCompatActivity {
    private static String TAG = PermissionsActivity.class.getSimpleName();

    String type;
    /**
     * Cleared once a denial is handled, so a later onResume does not request again.
     */
    boolean shouldRequest = true;

    /**
     * Set in onResume before any request is made, so the denial dialog can read its strings from
     * it.
     */
    private Context localizedContext;
    /**
     * Keyed by permission. A repeated permission keeps its last notice, and requests follow the
     * map's order, not the array's.
     */
    private HashMap<String, String> noticeMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure here is only logged; the screen still proceeds.
            setRequestedOrientation(SdkCache.orientation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] permissions = getIntent().getStringArrayExtra("permissions");
        String[] notices = getIntent().getStringArrayExtra("notice");
        type = getIntent().getStringExtra("type");

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0以下默认授权成功
            setResult(RESULT_OK);
            finish();
            return;
        }

        // notices is read at the same index, so it must be at least as long as permissions.
        if(permissions != null && permissions.length >0) {
            for (int i = 0, len = permissions.length; i < len; i++) {
                noticeMap.put(permissions[i], notices[i]);
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 0) {
            String deniedPermission = "";
            // Only the first denied entry counts: results GRANTED, DENIED, DENIED record the
            // second permission.
            for(int i=0;i<grantResults.length;i++) {
                int grantResult = grantResults[i];
                Log.d(TAG, "=========" +permissions[i]+":"+grantResult);
                if(grantResult!=PackageManager.PERMISSION_GRANTED) {
                    deniedPermission = permissions[i];
                    break;
                }
            }
            if(!TextUtils.isEmpty(deniedPermission)) {
                // False right after a denial means the system will not prompt again, so the dialog
                // sends the user to settings instead of re-requesting.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionsActivity.this, deniedPermission)) {// 不再提示授权
                    Log.d(TAG, "=========不再提示的权限：" + deniedPermission);

                    String notice = noticeMap.get(deniedPermission);
                    // show() comes before setContentView because AlertDialog installs its own
                    // layout when first shown, which would replace a layout set earlier.
                    final AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.show();
                    dialog.setContentView(R.layout.sdk_common_dialog_notitle);
                    // Neither back nor an outside touch closes it, so only the two button
                    // listeners decide the outcome.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    TextView titleView = (TextView) dialog.findViewById(R.id.sdk_common_dialog_title);
                    titleView.setText(localizedContext.getString(R.string.sdk_login_accredit_title));
                    TextView contentView = (TextView) dialog.findViewById(R.id.sdk_common_dialog_notitle_content);
                    contentView.setText(notice);
                    TextView sureView = (TextView) dialog.findViewById(R.id.sdk_common_dialog_notitle_sure);
                    sureView.setText(localizedContext.getResources().getString(R.string.sdk_permissions_setting));
                    sureView.setOnClickListener(new PermissionSettingListener(this, dialog));
                    TextView cancleView = (TextView) dialog.findViewById(R.id.sdk_common_dialog_notitle_cancle);
                    cancleView.setText(localizedContext.getResources().getString(R.string.sdk_common_btn_cancle));
                    cancleView.setOnClickListener(new PermissionCancelListener(this, dialog));
                    shouldRequest = false;
                } else {
                    shouldRequest = false;
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else{
                // An interrupted request delivers no results, which grants nothing.
                setResult(grantResults.length > 0 ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Falls back to EN when no language is configured, and is rebuilt on each resume.
        localizedContext = LocaleUtils.createContext(getBaseContext(), TextUtils.isEmpty(AppConfig.get().language) ? GoldSdkConstant.Language.EN.name() : AppConfig.get().language);

        if(shouldRequest) {
            HashMap<String, String> notices = noticeMap;
            List<String> permissions = new ArrayList<String>();

            if(notices != null && !notices.isEmpty()) {
                Set<String> keys = notices.keySet();
                for(String key : keys) {
                    if (ContextCompat.checkSelfPermission(this, key) != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(key);
                    }
                }
            }

            // With nothing left to ask for, it finishes with RESULT_OK and shows no prompt.
            if(permissions.size() > 0) {
                // Request code 0 is the only one onRequestPermissionsResult acts on.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 0);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
