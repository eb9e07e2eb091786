// Stand-in for the host platform's OptionTag: names the tag of a serialized option.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OptionTag {
  /** The name of the tag; the field's name when empty. */
  String value() default "";
}
