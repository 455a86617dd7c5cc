package com.norritec.act_opensource;

/**
 * One licence row: its title and the asset page that holds the licence text.
 */
public class LicenseInfo {
    String title;
    String assetPath;

    public LicenseInfo(String title, String assetPath) {
        this.title = title;
        this.assetPath = assetPath;
    }
}
