/*
 * Subclasses the Umeng DingCallBack without adding members, inheriting all its behaviour.
 */
package com.sydevio.carmanager.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
