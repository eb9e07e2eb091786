package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Tasks of one build file that run together, in order.
 */
public class JsbtTaskSet {
  private final JsbtFileStructure myStructure;
  private final List<String> myTaskNames;

  public JsbtTaskSet(@NotNull JsbtFileStructure structure, @NotNull List<String> taskNames) {
    myStructure = structure;
    myTaskNames = taskNames;
  }

  @NotNull
  public JsbtFileStructure getStructure() {
    return myStructure;
  }

  @NotNull
  public List<String> getTaskNames() {
    return myTaskNames;
  }

  /**
   * The task names joined by commas, such as "clean,build".
   */
  @NotNull
  public String getName() {
    return StringUtil.join(myTaskNames, ",");
  }
}
