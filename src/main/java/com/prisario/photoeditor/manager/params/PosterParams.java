/*
 * Carries one optional template to the poster editor as a Parcelable with a single field, written
 * with writeParcelable and read with readParcelable. An unset template is written as null and
 * comes back as null.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.TemplateBean;

/**
 * What the poster editor opens: a downloaded template, or none for the template list.
 */
public class PosterParams implements Parcelable {
    private TemplateBean.Template template;

    public PosterParams() {
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }

    protected PosterParams(Parcel in) {
        // The template class's own loader lets readParcelable resolve its CREATOR when the parcel
        // is read back.
        template = in.readParcelable(TemplateBean.Template.class.getClassLoader());
    }

    public PosterParams setTemplate(TemplateBean.Template template) {
        this.template = template;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(template, flags);
    }

    public static final Creator<PosterParams> CREATOR = new Creator<PosterParams>() {
        @Override
        public PosterParams createFromParcel(Parcel in) {
            return new PosterParams(in);
        }

        @Override
        public PosterParams[] newArray(int size) {
            return new PosterParams[size];
        }
    };
}
