// Stand-in for the host platform's Presentation: the presentation of a class of elements.
package com.intellij.ide.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Presentation {
  /** The class that presents the elements. */
  Class<?> provider() default Object.class;
}
