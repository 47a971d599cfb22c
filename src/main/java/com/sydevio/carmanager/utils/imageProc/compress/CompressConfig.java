/*
 * Holds the size, pixel and watermark limits that TakePhotoImpl.deliver reads through inEffect.
 * Builder.create publishes each new config to the static current, so a later create replaces an
 * earlier one for all later picks.
 */
package com.sydevio.carmanager.utils.imageProc.compress;

/**
 * Compression settings for TakePhoto. The callers build one right before each pick and hand it to
 * no one, so the latest one created is the one in effect (see inEffect).
 */
public class CompressConfig {
    /**
     * Shared by the whole process and never cleared; it is null until the first create.
     */
    private static CompressConfig current;

    private int maxSize = 100 * 1024;   // bytes of the JPEG
    private int maxPixel = 1200;        // longest side
    private String watermark;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public String getWatermark() {
        return watermark;
    }

    /** The config created last, or the defaults when none was. */
    public static CompressConfig inEffect() {
        // Until something is created, each call returns a fresh default instance and current stays
        // null.
        return current != null ? current : new CompressConfig();
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        /** Text drawn onto the bottom left of the photo, one line per '\n'; empty for none. */
        public Builder setWatermarkString(String watermark) {
            config.watermark = watermark;
            return this;
        }

        public CompressConfig create() {
            // The builder keeps its instance, so calling a setter after create still changes the
            // published config.
            current = config;
            return config;
        }
    }
}
