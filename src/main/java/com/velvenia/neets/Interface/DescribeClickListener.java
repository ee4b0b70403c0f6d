/*
 * Declares a single no-argument click callback for implementers to run.
 */
package com.velvenia.neets.Interface;

public interface DescribeClickListener {
    void ViewClickListener();
}
