package com.calrenor.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Base of the SDK screens: one loading indicator over the content and one title bar, the toolbar
 * that layouts include as sdk_common_toolbar.
 */
public class BaseActivity extends AppCompatActivity {
    /** Reset to null after setContentView, which drops the old indicator with the old layout. */
    protected View loadingView;
    protected Toolbar toolbar;
    protected boolean destroyed;

    public void showLoading(boolean show) {
        if (loadingView == null) {
            if (!show) {
                return;
            }
            loadingView = getLayoutInflater().inflate(R.layout.sdk_common_loading, null);
            addContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the layout's toolbar with a back icon on the left (0 for none) and an icon on the right
     * (0 for none) that runs rightClick.
     */
    public void setupToolbar(int leftIcon, int rightIcon, View.OnClickListener rightClick) {
        toolbar = (Toolbar) findViewById(R.id.sdk_common_action_toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        if (leftIcon != 0) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(leftIcon);
        }
        ImageView right = (ImageView) toolbar.findViewById(R.id.sdk_common_head_right);
        if (rightIcon != 0) {
            right.setImageResource(rightIcon);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(rightClick);
        }
    }

    /** A title bar whose back icon runs the given listener instead of the back key. */
    public void setBackButton(View.OnClickListener listener, int icon) {
        setupToolbar(icon, 0, null);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
