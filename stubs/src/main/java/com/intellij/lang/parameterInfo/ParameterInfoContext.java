// Stand-in for the host platform's ParameterInfoContext: where parameter info was asked for: the file, the offset and
// the editor.
package com.intellij.lang.parameterInfo;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public interface ParameterInfoContext {
  Project getProject();

  PsiFile getFile();

  int getOffset();

  Editor getEditor();
}
