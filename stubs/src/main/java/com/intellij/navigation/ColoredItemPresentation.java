// Stand-in for the host platform's ColoredItemPresentation: a presentation with the text attributes it is shown in.
package com.intellij.navigation;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.jetbrains.annotations.Nullable;

public interface ColoredItemPresentation extends ItemPresentation {
  @Nullable TextAttributesKey getTextAttributesKey();
}
