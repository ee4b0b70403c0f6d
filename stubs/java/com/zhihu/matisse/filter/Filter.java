// Stand-in for Matisse (com.zhihu.matisse): the base type of the filters a selection keeps.
package com.zhihu.matisse.filter;

/**
 * A constraint on picked media (the app's views.GifSizeFilter extends it). The stand-in picks
 * through the system's own picker, so a selection keeps its filters but does not apply them.
 */
public abstract class Filter {

    public static final int K = 1024;
}
