// Stand-in for the host platform's ActionPresentationData: a toggle's text, description and icon.
package com.intellij.ide.util.treeView.smartTree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * Holds a toggle's text, description and icon exactly as given.
 */
public class ActionPresentationData implements ActionPresentation {
  private final String myText;
  private final String myDescription;
  private final Icon myIcon;

  public ActionPresentationData(@NotNull String text, @Nullable String description, @Nullable Icon icon) {
    myText = text;
    myDescription = description;
    myIcon = icon;
  }

  @Override
  public @NotNull String getText() {
    return myText;
  }

  @Override
  public @Nullable String getDescription() {
    return myDescription;
  }

  @Override
  public @Nullable Icon getIcon() {
    return myIcon;
  }
}
