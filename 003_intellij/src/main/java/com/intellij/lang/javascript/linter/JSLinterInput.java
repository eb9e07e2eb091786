package com.intellij.lang.javascript.linter;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * What a linter's annotator collects of a file before the linter runs: the file, its text at that moment (its
 * editor's, saved or not), the linter's settings and the colors the annotations will be shown with.
 */
public class JSLinterInput<T extends JSLinterState> {
  @NotNull private final PsiFile myPsiFile;
  @NotNull private final String myFileContent;
  @NotNull private final T myState;
  @NotNull private final EditorColorsScheme myColorsScheme;

  public JSLinterInput(@NotNull PsiFile psiFile, @NotNull String fileContent, @NotNull T state, @NotNull EditorColorsScheme colorsScheme) {
    myPsiFile = psiFile;
    myFileContent = fileContent;
    myState = state;
    myColorsScheme = colorsScheme;
  }

  @NotNull
  public PsiFile getPsiFile() {
    return myPsiFile;
  }

  @NotNull
  public VirtualFile getVirtualFile() {
    return myPsiFile.getVirtualFile();
  }

  @NotNull
  public String getFileContent() {
    return myFileContent;
  }

  @NotNull
  public T getState() {
    return myState;
  }

  @NotNull
  public EditorColorsScheme getColorsScheme() {
    return myColorsScheme;
  }
}
