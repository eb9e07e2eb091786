/*
 * Makes the view of a Blade file a single PSI tree whose language is BladeLanguage.
 */
package com.jetbrains.php.blade;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;

import org.jetbrains.annotations.NotNull;

/**
 * The view of a Blade template: its Blade tree.
 */
public class BladeFileViewProvider extends SingleRootFileViewProvider {
  public BladeFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file, boolean eventSystemEnabled) {
    // The language is fixed here; no caller can pick another.
    super(manager, file, eventSystemEnabled, BladeLanguage.INSTANCE);
  }
}
