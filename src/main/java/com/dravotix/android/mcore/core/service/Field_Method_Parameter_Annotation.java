/*
 * Kept at runtime and allowed only on methods, so reflection can read args() from a service method
 * while the program runs.
 */
package com.dravotix.android.mcore.core.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务方法的参数名，按参数顺序
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Field_Method_Parameter_Annotation {
	String[] args();
}
