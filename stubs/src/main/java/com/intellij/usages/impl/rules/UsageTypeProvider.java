// Stand-in for the host platform's UsageTypeProvider (extension point com.intellij.usageTypeProvider): the kind of a usage.
package com.intellij.usages.impl.rules;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface UsageTypeProvider {
  @Nullable UsageType getUsageType(PsiElement element);
}
