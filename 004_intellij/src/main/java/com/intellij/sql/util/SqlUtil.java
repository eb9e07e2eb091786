package com.intellij.sql.util;

import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlBlockElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of SQL files.
 */
public class SqlUtil {
  private SqlUtil() {
  }

  /** Hands the top-level elements of the file to the processor, those in blocks included; false when it stopped. */
  public static boolean processTopLevelElements(@NotNull SqlFile file, @NotNull Processor<SqlElement> processor) {
    return processTopLevelElements(file, true, processor);
  }

  /**
   * Hands the elements directly in the file to the processor, and with intoBlocks those directly
   * in its top-level blocks instead of the blocks; false when the processor stopped.
   */
  public static boolean processTopLevelElements(@NotNull PsiElement parent, boolean intoBlocks, @NotNull Processor<SqlElement> processor) {
    for (PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (intoBlocks && child instanceof SqlBlockElement) {
        if (!processTopLevelElements(child, true, processor)) return false;
      }
      else if (child instanceof SqlElement && !processor.process((SqlElement)child)) {
        return false;
      }
    }
    return true;
  }
}
