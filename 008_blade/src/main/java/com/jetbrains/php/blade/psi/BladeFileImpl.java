/*
 * Root of a template's Blade tree: it ties the file's view provider to the Blade language and
 * always reports the Blade file type.
 */
package com.jetbrains.php.blade.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.jetbrains.php.blade.BladeFileType;
import com.jetbrains.php.blade.BladeLanguage;

import org.jetbrains.annotations.NotNull;

/**
 * The Blade tree of a template.
 */
public class BladeFileImpl extends PsiFileBase {
  public BladeFileImpl(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, BladeLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return BladeFileType.INSTANCE;
  }
}
