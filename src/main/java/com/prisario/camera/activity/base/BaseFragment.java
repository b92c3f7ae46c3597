/*
 * Fragment base whose event bus subscription lasts as long as its view: every subclass registers
 * in onViewCreated and unregisters in onDestroyView.
 */
package com.prisario.camera.activity.base;

import android.os.Bundle;
import android.view.View;

import bus.EventBus;

import com.prisario.base.activity.BFragment;

public abstract class BaseFragment extends BFragment<BaseActivity> {

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }
}
