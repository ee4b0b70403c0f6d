/*
 * Empty class with no fields or methods; it only names a type.
 */
package com.velvenia.neets.model.result;

public class RealtiveNumberResult {
}
