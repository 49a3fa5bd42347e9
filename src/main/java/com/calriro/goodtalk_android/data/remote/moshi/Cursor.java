/*
 * Pagination marker, set once through the constructor, holding the next and previous cursor
 * strings plus a flag saying whether another page exists.
 */
package com.calriro.goodtalk_android.data.remote.moshi;

public class Cursor {

    String next;
    String prev;
    boolean has_next;

    public Cursor(String next, String prev, boolean has_next){
        this.next = next;
        this.prev = prev;
        this.has_next = has_next;
    }

    public String getNext(){
        return this.next;
    }

    public String getPrev(){
        return this.prev;
    }

    public boolean hasNext() {
        return this.has_next;
    }
}
