// Stand-in for the Alibaba IM SDK's YWChannel: getResources() gives the system resources,
// whose display metrics the filter pop-ups size themselves by.
package com.alibaba.mobileim;

import android.content.res.Resources;

public class YWChannel {

    public static Resources getResources() {
        return Resources.getSystem();
    }
}
