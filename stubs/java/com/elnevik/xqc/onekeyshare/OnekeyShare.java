// Stand-in for ShareSDK's one-key share GUI (its kit lives in the app's package): it records what it
// is given, and show() hands that on as the last share (lastShown).
package com.elnevik.xqc.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    /** the share that show() handed on last */
    public static OnekeyShare lastShown;

    public String title, titleUrl, text, imagePath, url, comment, site, siteUrl;
    public boolean ssoDisabled;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        // No share dialog opens here; ShareSDK's OnekeyShare would open its platform picker.
        lastShown = this;
    }
}
