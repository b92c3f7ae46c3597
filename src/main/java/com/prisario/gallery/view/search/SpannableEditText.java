/*
 * Keeps each chosen search key as a KeySpan over its text, followed by a space, with free text
 * typed after the chips. Keys are recovered by walking the spans in text order, and free text by
 * cutting every span's range out of the plain string. addSpan rebuilds the whole text from the
 * keys, and flushSpans goes through it.
 */
package com.prisario.gallery.view.search;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.gallery.entity.SearchAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * Search box whose chosen keys (albums, dates, places) sit as marked chips in front of the typed
 * text; deleting a chip's text drops the key.
 */
public class SpannableEditText extends AppCompatEditText {

    /** The mark of one key's text. */
    private static class KeySpan extends BackgroundColorSpan {
        final SearchAlbum album;

        KeySpan(SearchAlbum album) {
            super(0x33888888);
            this.album = album;
        }
    }

    public SpannableEditText(Context context) {
        super(context);
    }

    public SpannableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The keys still in the text, in order. */
    public List<SearchAlbum> getSearchKeyList() {
        List<SearchAlbum> list = new ArrayList<>();
        Editable text = getText();
        if (text == null) return list;
        KeySpan[] spans = text.getSpans(0, text.length(), KeySpan.class);
        // getSpans does not promise text order, so spans are sorted by start.
        java.util.Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        for (KeySpan span : spans) list.add(span.album);
        return list;
    }

    /** The typed text outside the chips, trimmed. */
    public String getUnSpanText() {
        Editable text = getText();
        if (text == null) return "";
        StringBuilder sb = new StringBuilder(text.toString());
        KeySpan[] spans = text.getSpans(0, text.length(), KeySpan.class);
        // Spans are cut from last to first so each delete leaves earlier offsets valid. Example:
        // in "cat dog x" with chips at 0-3 and 4-7, cutting 4-7 gives "cat  x", then cutting 0-3
        // gives "  x", which trims to "x".
        java.util.Arrays.sort(spans, (a, b) -> text.getSpanStart(b) - text.getSpanStart(a));
        for (KeySpan span : spans) sb.delete(text.getSpanStart(span), text.getSpanEnd(span));
        return sb.toString().trim();
    }

    /** Turns the typed text into a key of its own and returns that text ("" when nothing was typed). */
    public String flushSpans() {
        String typed = getUnSpanText();
        // Adding the key rebuilds the text, so afterwards no free text is left.
        if (!typed.isEmpty()) addSpan(new SearchAlbum(0, typed));
        return typed;
    }

    /** Replaces the typed text with a chip for album, after the chips already there. */
    public void addSpan(SearchAlbum album) {
        List<SearchAlbum> keys = getSearchKeyList();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        keys.add(album);
        for (SearchAlbum key : keys) {
            int start = sb.length();
            sb.append(key.getText());
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a chip out of its span,
            // and the space appended after each chip separates it from the next.
            sb.setSpan(new KeySpan(key), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(' ');
        }
        setText(sb);
        // Puts the cursor after the trailing space, ready for new free text.
        setSelection(sb.length());
    }
}
