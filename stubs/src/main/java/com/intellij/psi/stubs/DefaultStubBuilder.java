// Stand-in for the host platform's DefaultStubBuilder: the stub of the file, then, walking the file's tree, a stub for
// each node whose type keeps stubs and wants one, under the stub of its nearest such ancestor; each stub is bound to its
// node's element.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class DefaultStubBuilder implements StubBuilder {
  @Override
  public @NotNull StubElement buildStubTree(@NotNull PsiFile file) {
    StubElement root = createStubForFile(file);
    buildChildren(root, file.getNode());
    return root;
  }

  protected @NotNull StubElement createStubForFile(@NotNull PsiFile file) {
    return new PsiFileStubImpl<>(file);
  }

  @SuppressWarnings("unchecked")
  private static void buildChildren(StubElement parent, ASTNode node) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      StubElement childParent = parent;
      if (child.getElementType() instanceof IStubElementType type && type.shouldCreateStub(child)) {
        PsiElement psi = child.getPsi();
        childParent = type.createStub(psi, parent);
        if (childParent instanceof StubBase base) base.setPsi(psi);
      }
      buildChildren(childParent, child);
    }
  }
}
