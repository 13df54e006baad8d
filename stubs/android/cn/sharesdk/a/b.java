// Stand-in for ShareSDK's one-key share (not served by any registry), under the library's own obfuscated name: keeps what was set; show records the request and shares nothing.
package cn.sharesdk.a;

import android.content.Context;

public class b {
    /** The last share asked for with show (a(Context)), for tests. */
    public static b lastShown;

    public boolean ssoDisabled;
    public String title;
    public String titleUrl;
    public String text;
    public String imageUrl;
    public String url;

    /** disableSSOWhenAuthorize */
    public void a() {
        ssoDisabled = true;
    }

    /** setTitle */
    public void a(String title) {
        this.title = title;
    }

    /** setTitleUrl */
    public void b(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    /** setText */
    public void c(String text) {
        this.text = text;
    }

    /** setImageUrl */
    public void d(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** setUrl */
    public void e(String url) {
        this.url = url;
    }

    /** show */
    public void a(Context context) {
        lastShown = this;
    }
}
