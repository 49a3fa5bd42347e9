/*
 * Wraps the paging cursor read by MetaAdapter; null when absent.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

public class Meta {
    Cursor cursor;

    public Meta(Cursor cursor) {
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }
}
