package app.imageload;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;

import h1.j_2;

import java.io.File;

/**
 * The casts are unchecked, which the annotation allows: the superclass methods return this builder
 * or a copy of it.
 */
@SuppressWarnings("unchecked")
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> r0(w1.h_2<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.r0(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(w1.a_2<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c() {
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e() {
        return (GlideRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f() {
        return (GlideRequestBuilder<TranscodeType>) super.f();
    }

    /**
     * Narrowed like the rest, so a copied builder keeps this subclass type.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.h(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i(j_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.i(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j() {
        return (GlideRequestBuilder<TranscodeType>) super.j();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k() {
        return (GlideRequestBuilder<TranscodeType>) super.k();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l(o1.m_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.l(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> n(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.n(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> y0(RequestBuilder<TranscodeType> builder) {
        return (GlideRequestBuilder<TranscodeType>) super.y0(builder);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o(DecodeFormat format) {
        return (GlideRequestBuilder<TranscodeType>) super.o(format);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> G0(w1.h_2<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.G0(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> S() {
        return (GlideRequestBuilder<TranscodeType>) super.S();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> T() {
        return (GlideRequestBuilder<TranscodeType>) super.T();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> U() {
        return (GlideRequestBuilder<TranscodeType>) super.U();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V() {
        return (GlideRequestBuilder<TranscodeType>) super.V();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Y(int size) {
        return (GlideRequestBuilder<TranscodeType>) super.Y(size);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Z(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.Z(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a0(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.a0(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b0(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> h0(f1.d_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.h0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i0(f1.c_2 signature) {
        return (GlideRequestBuilder<TranscodeType>) super.i0(signature);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j0(float multiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.j0(multiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k0(boolean enabled) {
        return (GlideRequestBuilder<TranscodeType>) super.k0(enabled);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l0(Resources.Theme theme) {
        return (GlideRequestBuilder<TranscodeType>) super.l0(theme);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m0(f1.h_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.m0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> q0(boolean enabled) {
        return (GlideRequestBuilder<TranscodeType>) super.q0(enabled);
    }
}
