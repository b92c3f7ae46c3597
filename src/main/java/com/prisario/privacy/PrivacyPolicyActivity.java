/*
 * Shows a title and loads the policy page chosen by PolicyParams into a SimpleWebView. The web
 * view follows the activity's resume, pause and destroy, and back steps through its history before
 * leaving.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.braratra.library.web.SimpleWebView;

import photo.camera.beauty.makeup.camera.R;

/**
 * The policy screen: a title over the policy page in a SimpleWebView.
 */
public class PrivacyPolicyActivity extends Activity {

    private static final String KEY_PARAMS = "policy_params";

    private SimpleWebView mWebView;

    /**
     * Passes the params as an extra. A context that is not an Activity has no task to join, so the
     * new-task flag is added.
     */
    public static void open(Context context, PolicyParams params) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back as the Serializable that open stored.
        PolicyParams params = (PolicyParams) getIntent().getSerializableExtra(KEY_PARAMS);
        // Started without params (e.g. by a bare intent) there is nothing to show.
        if (params == null) {
            finish();
            return;
        }
        setContentView(R.layout.privacy_policy_activity);
        ((TextView) findViewById(R.id.policy_title)).setText(params.getTitle());
        // Stays null when onCreate finished early, which is why the later methods check it.
        mWebView = (SimpleWebView) findViewById(R.id.policy_web_view);
        mWebView.loadUrl(params.getUrl(this));
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, then leaves the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the web view after the activity.
        if (mWebView != null) mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the web view before the activity does.
        if (mWebView != null) mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view before the activity goes.
        if (mWebView != null) mWebView.onDestroy();
        super.onDestroy();
    }
}
