// Stand-in for the host platform's CommonProblemDescriptor: what every problem an inspection reports has.
package com.intellij.codeInspection;

import org.jetbrains.annotations.NotNull;

public interface CommonProblemDescriptor {
  @NotNull String getDescriptionTemplate();
}
