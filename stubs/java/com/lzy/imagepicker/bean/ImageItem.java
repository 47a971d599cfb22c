// Stand-in for the image picker's ImageItem: one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * There are no width or height fields, unlike the image picker's ImageItem.
 */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public String mimeType;
    public long addTime;
}
