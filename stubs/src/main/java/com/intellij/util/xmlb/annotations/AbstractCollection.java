// Stand-in for the host platform's @AbstractCollection: how the elements of a collection property are written; with
// elementTypes, an item of one of those classes is written as an element named after its class (its @Tag, else its
// simple name) and read back as that class.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface AbstractCollection {
  boolean surroundWithTag() default true;

  String elementTag() default "option";

  Class<?>[] elementTypes() default {};
}
