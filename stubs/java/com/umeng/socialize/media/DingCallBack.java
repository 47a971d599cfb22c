// Stand-in for the Umeng share SDK's DingCallBack: the activity DingTalk returns to after a share; with no share SDK to hand the answer to, it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
