package com.obvotra.android.json.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a field or method of a bean to a JSON name. subtypes gives the element types of lists,
 * arrays and maps, in the order they nest. A custom method reads or writes its value itself.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JsonName {
    String value();

    boolean custom() default false;

    Class[] subtypes() default {};
}
