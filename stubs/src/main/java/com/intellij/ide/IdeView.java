// Stand-in for the host platform's IdeView: a view of the project's folders (the project view) where new files go.
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;

public interface IdeView {
  PsiDirectory[] getDirectories();
}
