/*
 * Pairs a thumbnail drawable id with an array of pattern drawable ids. Setters return this for
 * chaining, and the array is stored and returned by reference rather than copied.
 */
package com.telvivo.multicollage.art.resource;

public class PatternObject {
    public int[] listimages;
    public int thumbnail;

    public PatternObject(int thumbnail, int[] listimages) {
        this.thumbnail = thumbnail;
        this.listimages = listimages;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public PatternObject setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public int[] getListimages() {
        return listimages;
    }

    public PatternObject setListimages(int[] listimages) {
        this.listimages = listimages;
        return this;
    }
}
