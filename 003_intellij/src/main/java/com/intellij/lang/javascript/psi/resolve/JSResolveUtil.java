package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * What the resolving of JavaScript references shares.
 */
public class JSResolveUtil {
  private JSResolveUtil() {
  }

  /** Visits the JavaScript files injected into a host. */
  public abstract static class JSInjectedFilesVisitor implements PsiLanguageInjectionHost.InjectedPsiVisitor {
    @Override
    public void visit(@NotNull PsiFile injectedPsi, @NotNull List<?> places) {
      if (injectedPsi instanceof JSFile) process((JSFile)injectedPsi);
    }

    protected abstract void process(JSFile file);
  }
}
