package com.prisario.base.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base fragment of the screens of type {@code T}.
 */
public abstract class BFragment<T extends FragmentActivity> extends Fragment {
}
