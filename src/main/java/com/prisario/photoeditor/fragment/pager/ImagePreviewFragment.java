/*
 * Shows one picture: create stores its path in the arguments, and onBindView reads the path back
 * and loads the picture into the preview ImageView.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.utils.ImageLoader;

import photo.camera.beauty.makeup.camera.R;

/**
 * One page of the picker's preview pager: a picture shown whole.
 */
public class ImagePreviewFragment extends BaseFragment {
    private static final String KEY_PATH = "key_path";

    /**
     * Keeping the path in the arguments, not in a field, means it survives when the system
     * recreates the fragment.
     */
    public static ImagePreviewFragment create(String path) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_image_preview;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        ImageView imageView = view.findViewById(R.id.iv_preview);
        // requireArguments throws if the fragment was built without create.
        ImageLoader.loadImage(mActivity, requireArguments().getString(KEY_PATH), imageView);
    }
}
