// Stand-in for the host platform's CustomUsageSearcher (extension point com.intellij.customUsageSearcher): usages of an
// element that the reference search does not find, added to a find usages search.
package com.intellij.find.findUsages;

import com.intellij.psi.PsiElement;
import com.intellij.usages.Usage;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

public abstract class CustomUsageSearcher {
  public abstract void processElementUsages(@NotNull PsiElement element, @NotNull Processor<Usage> processor, @NotNull FindUsagesOptions options);
}
