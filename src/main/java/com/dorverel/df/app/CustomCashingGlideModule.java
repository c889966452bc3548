/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.dorverel.df.app;

public class CustomCashingGlideModule {
}
