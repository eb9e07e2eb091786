package com.intellij.lang.javascript;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Tells, for a framework that injects other languages into JavaScript literals, whether it injects into one (registered
 * by {@code <JavaScript.injectionController>}); such a literal makes no references of its own.
 */
public abstract class JSInjectionController {
  public static final ExtensionPointName<JSInjectionController> EP_NAME = ExtensionPointName.create("JavaScript.injectionController");

  /** Whether the controller injects into the element. */
  protected abstract boolean injectsInto(@NotNull PsiElement host);

  /** Whether a registered controller injects into the element. */
  public static boolean willInjectSomething(@NotNull PsiElement host) {
    for (JSInjectionController controller : EP_NAME.getExtensions()) {
      if (controller.injectsInto(host)) return true;
    }
    return false;
  }
}
