/*
 * A string value kept at runtime on a method or type, so reflection can read it.
 */
package com.dorsalia.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface JsInterface {
  String value();
}
