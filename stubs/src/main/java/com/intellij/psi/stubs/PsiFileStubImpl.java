// Stand-in for the host platform's PsiFileStubImpl: the root stub of a file; it has no element type of its own (its
// children see a parent stub without a type as the file), and its element is the file.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IStubFileElementType;
import org.jetbrains.annotations.Nullable;

public class PsiFileStubImpl<T extends PsiFile> extends StubBase<T> implements PsiFileStub<T> {
  public PsiFileStubImpl(@Nullable T file) {
    super(null, null);
    if (file != null) setPsi(file);
  }

  @Override
  public IStubFileElementType getType() {
    T file = getPsi();
    return file == null ? null : (IStubFileElementType)file.getNode().getElementType();
  }
}
