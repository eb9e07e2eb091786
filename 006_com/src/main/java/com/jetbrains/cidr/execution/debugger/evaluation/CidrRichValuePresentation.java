package com.jetbrains.cidr.execution.debugger.evaluation;

import com.intellij.openapi.util.Key;

/**
 * The presentation of values in the debugger's views; RENDER_UI_VALUE has tests render them as the views do.
 */
public final class CidrRichValuePresentation {
  public static final Key<Boolean> RENDER_UI_VALUE = Key.create("cidr.debugger.renderUiValue");

  private CidrRichValuePresentation() {
  }
}
