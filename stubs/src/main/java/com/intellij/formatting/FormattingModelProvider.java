// Stand-in for the host platform's FormattingModelProvider: the model of a file from its root block.
package com.intellij.formatting;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

public class FormattingModelProvider {
  public static @NotNull FormattingModel createFormattingModelForPsiFile(@NotNull PsiFile file, @NotNull Block rootBlock,
                                                                        @NotNull CodeStyleSettings settings) {
    return new FormattingModel() {
      @Override
      public @NotNull Block getRootBlock() {
        return rootBlock;
      }

      @Override
      public @NotNull PsiFile getFile() {
        return file;
      }
    };
  }
}
