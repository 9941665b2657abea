// Stand-in for Banner 1.x's OnBannerListener (not served by any registry here).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
