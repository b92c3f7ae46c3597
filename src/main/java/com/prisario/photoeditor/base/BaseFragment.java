/*
 * Fragments extend this for inflation and binding in onCreateView, for optional EventBus
 * registration tied to the view's life, and for one-shot background loading. onAttach casts the
 * context to set mActivity. loadData runs loadDataInBackgroundThread on the BackgroundExecutor and
 * posts the result to onDataLoaded, passing null as the first argument to both. Subclasses combine
 * showExitDialog and agreeExit in onBack to confirm leaving.
 */
package com.prisario.photoeditor.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.prisario.photoeditor.dialog.UnsupportedAction;

import bus.EventBus;
import executor.BackgroundExecutor;
import photo.camera.beauty.makeup.camera.R;

/**
 * Base page of the editor: inflates {@link #getViewLayoutId()}, binds it, loads data off the main
 * thread and gates the back press behind an exit confirmation.
 */
public abstract class BaseFragment extends Fragment {
    protected AppCompatActivity mActivity;
    /** Set once the user confirmed leaving, so the next back press goes through. */
    protected boolean agreeExit;

    protected abstract int getViewLayoutId();

    protected abstract void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState);

    protected boolean isRegisterAppBus() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getViewLayoutId(), container, false);
        onBindView(view, inflater, savedInstanceState);
        // Registered after onBindView so events arrive only once the views are set up;
        // onDestroyView undoes it, so registration follows the view's life, not the fragment's.
        if (isRegisterAppBus()) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        if (isRegisterAppBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * True keeps the page: the host asks this before it lets a back press close the page.
     */
    public boolean onBack() {
        return false;
    }

    /**
     * Hands a back press to the host screen, which asks {@link #onBack()} first.
     */
    public void onBackPressed() {
        if (mActivity != null) {
            // Does nothing before onAttach, while mActivity is still null.
            mActivity.onBackPressed();
        }
    }

    /**
     * Asks whether to drop the changes; the action runs when the user confirms.
     */
    protected void showExitDialog(final UnsupportedAction action) {
        // The cancel button has no listener and only closes the dialog; the action runs only from
        // the discard button.
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.editor_exit_tip)
                .setNegativeButton(R.string.editor_exit_cancel, null)
                .setPositiveButton(R.string.editor_exit_discard, (dialog, which) -> action.perform())
                .show();
    }

    /**
     * Runs {@link #loadDataInBackgroundThread(Object)} in the background and hands the result to
     * {@link #onDataLoaded(Object, Object)} on the main thread while the page is still added.
     */
    protected void loadData() {
        BackgroundExecutor.getExecutor().execute(() -> {
            final Object result = loadDataInBackgroundThread(null);
            // Checked on the background thread: if there is no activity yet, the result is
            // dropped.
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    // If the page was removed while the load ran, the result is dropped, so
                    // onDataLoaded never runs on a detached fragment.
                    if (isAdded()) {
                        onDataLoaded(null, result);
                    }
                });
            }
        });
    }

    protected Object loadDataInBackgroundThread(Object from) {
        return null;
    }

    protected void onDataLoaded(Object from, Object data) {
    }
}
