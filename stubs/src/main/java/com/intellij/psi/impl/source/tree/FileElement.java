// Stand-in for the host platform's FileElement: the root node of a file's tree, whose element is the file.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class FileElement extends CompositeElement {
  private PsiFile myFile;

  public FileElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
  }

  @Override
  protected @NotNull TreeElement copyNode() {
    return new FileElement(getElementType(), "");
  }

  public void setPsi(@NotNull PsiFile file) {
    myFile = file;
  }

  @Override
  public PsiElement getPsi() {
    return myFile;
  }
}
