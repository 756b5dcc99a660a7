package com.dorsalia.instrument.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Json自定义名字.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Name {
  /**
   * 返回名字.
   */
  String value();

  /**
   * 返回可选名字.
   */
  String[] alternate() default {};
}
