/*
 * Gives fragments a common lifecycle tied to a BaseActivity host. The host is cast on attach, the
 * subclass view is inflated and bound in onCreateView, and the fragment stays registered on the
 * event bus while its view exists. load runs the fragment itself on a background executor, which
 * calls loadInBackground off the UI thread and hands the result to onLoadEnded on the UI thread.
 */
package com.prisario.gallery.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import bus.EventBus;
import executor.BackgroundExecutor;

public abstract class BaseFragment extends Fragment implements Runnable {
    protected BaseActivity mActivity;
    private View mRootView;
    private boolean mDestroyed;

    protected FragmentManager getActivityFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    protected abstract int getViewLayoutId();

    protected abstract void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState);


    protected View createRootView(LayoutInflater inflater) {
        return inflater.inflate(getViewLayoutId(), null);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        // The host must be a BaseActivity or this cast throws; onCreate and onCreateView retry
        // from getActivity while the field is still null.
        mActivity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    public void onBackPressed() {
        mActivity.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivity == null) {
            mActivity = (BaseActivity) getActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = (BaseActivity) getActivity();
        }
        // Bus registration comes after binding and is undone in onDestroyView, so each created
        // view pairs one register with one unregister. mDestroyed resets here, so isDestroyed
        // reports on the current view only.
        this.mRootView = createRootView(inflater);
        mDestroyed = false;
        onBindView(this.mRootView, inflater, savedInstanceState);
        EventBus.getDefault().register(this);
        return this.mRootView;
    }

    @Override
    public void onDestroyView() {
        mDestroyed = true;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public View getRootView() {
        return mRootView;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    protected void load() {
        BackgroundExecutor.getExecutor().execute(this);
    }

    protected Object loadInBackground() {
        return null;
    }

    protected void onLoadEnded(Object data) {

    }

    @Override
    public void run() {
        final Object data = loadInBackground();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(data);
            }
        });
    }
}
