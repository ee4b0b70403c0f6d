// Stand-in for Matisse (com.zhihu.matisse).
package com.zhihu.matisse.listener;

/**
 * Told when the "original size" box is checked. Kept by the selection only: the system's picker
 * has no such box.
 */
public interface OnCheckedListener {

    void onCheck(boolean isChecked);
}
