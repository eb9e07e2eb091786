/*
 * Plugs TypeScript files into the IDE structure view: for a file it returns a builder that
 * creates, on request, a model rooted at a TypeScriptStructureViewElement for the whole file.
 */
package com.intellij.lang.typescript.structureView;

import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The structure view of a TypeScript file: the tree of its TypeScriptStructureViewElements. */
public class TypeScriptStructureViewBuilderFactory implements PsiStructureViewFactory {
  @Override
  public StructureViewBuilder getStructureViewBuilder(@NotNull final PsiFile psiFile) {
    return new TreeBasedStructureViewBuilder() {
      @NotNull
      @Override
      public StructureViewModel createStructureViewModel(@Nullable Editor editor) {
        // The editor argument is not used, so the model is the same with or without an open
        // editor; the file comes from the enclosing call.
        return new StructureViewModelBase(psiFile, new TypeScriptStructureViewElement(psiFile, false));
      }
    };
  }
}
