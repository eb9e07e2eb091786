// Stand-in for the host platform's TextEditorHighlightingPassRegistrar: the project's highlighting pass factories,
// each under the id it is registered with; instantiatePasses makes the passes of an editor, in the order of
// registration (the stand-in's highlighting runs them one after another).
package com.intellij.codeHighlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TextEditorHighlightingPassRegistrar {
  private final List<TextEditorHighlightingPassFactory> myFactories = new ArrayList<>();

  public static @NotNull TextEditorHighlightingPassRegistrar getInstance(@NotNull Project project) {
    return project.getService(TextEditorHighlightingPassRegistrar.class);
  }

  /** Registers the factory; gives the id of its passes. */
  public synchronized int registerTextEditorHighlightingPass(@NotNull TextEditorHighlightingPassFactory factory,
                                                             int @Nullable [] runAfterCompletionOf, int @Nullable [] runAfterOfStartingOf,
                                                             boolean runIntentionsPassAfter, int forcedPassId) {
    myFactories.add(factory);
    return forcedPassId > 0 ? forcedPassId : 100 + myFactories.size();
  }

  public synchronized @NotNull List<TextEditorHighlightingPass> instantiatePasses(@NotNull PsiFile file, @NotNull Editor editor,
                                                                                 int @NotNull [] passesToIgnore) {
    List<TextEditorHighlightingPass> passes = new ArrayList<>();
    for (int i = 0; i < myFactories.size(); i++) {
      TextEditorHighlightingPass pass = myFactories.get(i).createHighlightingPass(file, editor);
      if (pass == null) continue;
      pass.setId(101 + i);
      passes.add(pass);
    }
    return passes;
  }
}
