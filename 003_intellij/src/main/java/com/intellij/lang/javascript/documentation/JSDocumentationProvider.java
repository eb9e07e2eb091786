package com.intellij.lang.javascript.documentation;

import org.jetbrains.annotations.NotNull;

/**
 * JavaScript documentation: the spelling of the return tag ({@code @return} or {@code @returns}) last chosen in completion,
 * which the comments it makes are written with.
 */
public class JSDocumentationProvider {
  private static volatile String ourReturnTag = "return";

  public static void setReturnTag(@NotNull String tag) {
    ourReturnTag = tag;
  }
}
