/*
 * Describes one search suggestion: its kind and shown text are fixed at construction, while the
 * searched key can change.
 */
package com.prisario.gallery.entity;

/** One search suggestion: its kind (0 text, 1 date, 2 place, 3 video, 4 photo, 5 gif), its text and the key it searches. */
public class SearchAlbum {
    private final int type;
    private final String text;
    /**
     * Starts equal to text, and setKeyword lets the searched key differ from what is shown.
     */
    private String keyword;

    public SearchAlbum(int type, String text) {
        this.type = type;
        this.text = text;
        this.keyword = text;
    }

    public int getType() { return type; }
    public String getText() { return text; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
}
