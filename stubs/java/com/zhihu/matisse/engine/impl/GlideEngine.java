// Stand-in for Matisse (com.zhihu.matisse): the thumbnail engine a selection is given.
package com.zhihu.matisse.engine.impl;

/**
 * Kept by the selection only: the stand-in picks through the system's own picker, which draws
 * its own thumbnails.
 */
public class GlideEngine {
}
