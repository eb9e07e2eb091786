package com.jetbrains.php.lang.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.PhpLanguage;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * A PHP file; it is also the scope of the use statements of code outside namespaces.
 */
public class PhpFileImpl extends PsiFileBase implements PhpFile, PhpPsiElement {
  public PhpFileImpl(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, PhpLanguage.INSTANCE);
  }

  @Override
  @NotNull
  public FileType getFileType() {
    return PhpFileType.INSTANCE;
  }

  @Override
  public void delete() {
    PhpCodeEditUtil.replaceText(this, 0, getTextLength(), "");
  }
}
