/*
 * Declares a class with no fields or methods.
 */
package com.velvenia.neets.model;

public class Message {
}
