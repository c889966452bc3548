/*
 * Declares an empty class with no fields or methods.
 */
package com.dorverel.df.app.wxapi;

public class PayBack {
}
