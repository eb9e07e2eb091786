// Stand-in for the host platform's ModuleUtilCore: the module an element is in: the project's one module, for an
// element of a file of the project.
package com.intellij.openapi.module;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiUtilCore;
import org.jetbrains.annotations.Nullable;

public class ModuleUtilCore {
  public static @Nullable Module findModuleForPsiElement(@Nullable PsiElement element) {
    VirtualFile file = element == null ? null : PsiUtilCore.getVirtualFile(element);
    if (file == null || !GlobalSearchScope.projectScope(element.getProject()).contains(file)) return null;
    return ModuleManager.getInstance(element.getProject()).getModules()[0];
  }
}
