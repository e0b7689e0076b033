// Stand-in for AndroidVideoCache (not served by any registry): no cache; getProxyUrl hands the URL on as it is.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
