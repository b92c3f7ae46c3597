package app.imageload;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;

import h1.j_2;

import o1.m_2;

import w1.i_2;

/**
 * Every override only narrows the return type to GlideRequestOptions so chained calls keep this
 * type; behaviour is the superclass's.
 */
public final class GlideRequestOptions extends i_2 {

    @Override
    public GlideRequestOptions l(m_2 strategy) {
        return (GlideRequestOptions) super.l(strategy);
    }

    @Override
    public GlideRequestOptions n(int resourceId) {
        return (GlideRequestOptions) super.n(resourceId);
    }

    @Override
    public GlideRequestOptions S() {
        return (GlideRequestOptions) super.S();
    }

    @Override
    public GlideRequestOptions T() {
        return (GlideRequestOptions) super.T();
    }

    @Override
    public GlideRequestOptions U() {
        return (GlideRequestOptions) super.U();
    }

    @Override
    public GlideRequestOptions V() {
        return (GlideRequestOptions) super.V();
    }

    @Override
    public GlideRequestOptions Z(int width, int height) {
        return (GlideRequestOptions) super.Z(width, height);
    }

    @Override
    public GlideRequestOptions a0(int resourceId) {
        return (GlideRequestOptions) super.a0(resourceId);
    }

    @Override
    public GlideRequestOptions b0(Priority priority) {
        return (GlideRequestOptions) super.b0(priority);
    }

    @Override
    public <Y> GlideRequestOptions h0(f1.d_2<Y> option, Y value) {
        return (GlideRequestOptions) super.h0(option, value);
    }

    @Override
    public GlideRequestOptions i0(f1.c_2 signature) {
        return (GlideRequestOptions) super.i0(signature);
    }

    @Override
    public GlideRequestOptions j0(float multiplier) {
        return (GlideRequestOptions) super.j0(multiplier);
    }

    @Override
    public GlideRequestOptions k0(boolean enabled) {
        return (GlideRequestOptions) super.k0(enabled);
    }

    @Override
    public GlideRequestOptions l0(Resources.Theme theme) {
        return (GlideRequestOptions) super.l0(theme);
    }

    @Override
    public GlideRequestOptions m0(f1.h_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.m0(transformation);
    }

    @Override
    public GlideRequestOptions q0(boolean enabled) {
        return (GlideRequestOptions) super.q0(enabled);
    }

    @Override
    public GlideRequestOptions a(w1.a_2<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    /**
     * Also narrows the type, so a copied options object can still use the chained calls here.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions h(Class<?> resourceClass) {
        return (GlideRequestOptions) super.h(resourceClass);
    }

    @Override
    public GlideRequestOptions i(j_2 strategy) {
        return (GlideRequestOptions) super.i(strategy);
    }

    @Override
    public GlideRequestOptions k() {
        return (GlideRequestOptions) super.k();
    }
}
