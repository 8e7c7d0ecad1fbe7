/* Stand-in for the second ad SDK (an ad service, not rebuilt): only what this library calls. */
package com.qq.e.ads.nativ;

/** In dp. */
public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
