// Stand-in for youth Banner 1.4 (com.youth.banner).
package com.youth.banner.listener;

/**
 * Reports a tap on a banner page; position is the index of its image in the list given.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
