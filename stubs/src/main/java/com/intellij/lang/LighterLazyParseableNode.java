// Stand-in for the host platform's LighterLazyParseableNode: a light node whose text is parsed on demand.
package com.intellij.lang;

import com.intellij.psi.PsiFile;

public interface LighterLazyParseableNode extends LighterASTNode {
  PsiFile getContainingFile();

  CharSequence getText();
}
