// Stand-in for zxing-lite 1.x's FrontLightMode: the torch setting.
package com.king.zxing.camera;

/**
 * Only OFF exists here; zxing-lite also has ON and AUTO.
 */
public enum FrontLightMode { OFF }
