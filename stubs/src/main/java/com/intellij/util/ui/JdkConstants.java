// Stand-in for the host platform's JdkConstants: annotations that say which JDK constants a parameter takes.
package com.intellij.util.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

public final class JdkConstants {
  private JdkConstants() {
  }

  /** Flags of java.util.regex.Pattern. */
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface PatternFlags {
  }
}
