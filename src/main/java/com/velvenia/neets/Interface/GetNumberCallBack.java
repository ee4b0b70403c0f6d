/*
 * Declares a single callback method that hands a RealtiveNumberResult to its implementer.
 */
package com.velvenia.neets.Interface;

import com.velvenia.neets.model.result.RealtiveNumberResult;

public interface GetNumberCallBack {

    void NumberCallBack(RealtiveNumberResult result);

}
