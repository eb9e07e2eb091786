// Stand-in for the host platform's FileHyperlinkInfo: a console link to a place in a file.
package com.intellij.execution.filters;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import org.jetbrains.annotations.Nullable;

public interface FileHyperlinkInfo extends HyperlinkInfo {
  @Nullable OpenFileDescriptor getDescriptor();
}
