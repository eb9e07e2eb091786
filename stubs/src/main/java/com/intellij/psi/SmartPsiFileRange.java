// Stand-in for the host platform's SmartPsiFileRange: a range of a file kept across changes; the host reparses whole
// files, so it keeps the range while the file is valid.
package com.intellij.psi;

import com.intellij.openapi.util.Segment;
import org.jetbrains.annotations.Nullable;

public interface SmartPsiFileRange {
  @Nullable Segment getRange();
}
