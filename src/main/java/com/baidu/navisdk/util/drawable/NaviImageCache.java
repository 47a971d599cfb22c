/*
 * Holds a shared image cache for navigation pictures; clear does nothing until a cache has been
 * assigned.
 */
package com.baidu.navisdk.util.drawable;

import com.baidu.navisdk.util.common.PathConfig;

public class NaviImageCache {

  public static com.baidu.navisdk.util.cache.ImageCache cache;
  private static boolean initialized = false;
  private static final String cacheDir =
      PathConfig.getInstance().getRootPath() + "/ImageCache/naving";

  public static void clear() {
    if (cache != null) {
      cache.clear();
    }
  }
}
