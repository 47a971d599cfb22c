/*
 * Describes one cell of a photo grid: a local file, an uploaded image, or the add cell. The string
 * fields start as "", so a field a constructor leaves unset reads "" rather than null. Being
 * Serializable, a list of these can travel in an Intent or Bundle.
 */
package com.sydevio.carmanager.entity;

import java.io.Serializable;

/**
 * A photo of a photo grid: a local file (path) or an uploaded one (url), with its name. The add
 * item is the grid's "+" cell and holds no photo.
 */
public class PhotoItem implements Serializable {
    private String path = "";
    private String url = "";
    private String name = "";
    /**
     * True only for the add cell. The three-argument constructor also takes it, and the
     * one-argument constructor sets nothing else.
     */
    private boolean add;

    /** A local photo, not yet uploaded. */
    public PhotoItem(String path, String name) {
        // url stays "" and add stays false; setUrl can later record the uploaded address while
        // path is kept. Example: PhotoItem("/sdcard/a.jpg", "a") returns "" from getUrl() until
        // setUrl is called.
        this.path = path;
        this.name = name;
    }

    /** An uploaded photo. */
    public PhotoItem(String url, String name, boolean add) {
        this.url = url;
        this.name = name;
        this.add = add;
    }

    /**
     * With true this is the add cell, and path, url and name all stay "".
     */
    public PhotoItem(boolean add) {
        this.add = add;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public boolean isAdd() {
        return add;
    }
}
