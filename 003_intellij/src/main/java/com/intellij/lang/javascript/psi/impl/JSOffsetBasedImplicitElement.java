package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An implicit element that a file-based index keeps by its offset in its file: the element there is what implies it.
 */
public class JSOffsetBasedImplicitElement extends JSImplicitElementImpl {
  private final int myOffset;
  private final PsiFile myFile;

  public JSOffsetBasedImplicitElement(@NotNull Builder builder, int offset, @NotNull PsiFile file) {
    super(builder.setProvider(elementAt(file, offset)));
    myOffset = offset;
    myFile = file;
  }

  @Nullable
  private static PsiElement elementAt(@NotNull PsiFile file, int offset) {
    PsiElement leaf = file.findElementAt(offset);
    return leaf != null ? leaf.getParent() : file;
  }

  /** The element at the offset (the one around the token there). */
  @Nullable
  public PsiElement getElementAtOffset() {
    return elementAt(myFile, myOffset);
  }
}
