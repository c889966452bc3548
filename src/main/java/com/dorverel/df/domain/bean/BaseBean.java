/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.dorverel.df.domain.bean;

public class BaseBean {

}
