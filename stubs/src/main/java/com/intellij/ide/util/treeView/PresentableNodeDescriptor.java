// Stand-in for the host platform's PresentableNodeDescriptor: a node descriptor that fills a PresentationData (icon,
// text fragments each with its attributes, tooltip) from its element.
package com.intellij.ide.util.treeView;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each update call has the subclass fill a fresh PresentationData, keeps it, copies its text and
 * closed icon into the node's name and icon, and reports whether it differs from the last one.
 */
public abstract class PresentableNodeDescriptor<E> extends NodeDescriptor<E> {
  private PresentationData myPresentation = new PresentationData();

  protected PresentableNodeDescriptor(@Nullable Project project, @Nullable NodeDescriptor<?> parentDescriptor) {
    super(project, parentDescriptor);
  }

  @Override
  public final boolean update() {
    PresentationData presentation = new PresentationData();
    update(presentation);
    boolean changed = !presentation.equals(myPresentation);
    myPresentation = presentation;
    myName = presentation.getPresentableText();
    myClosedIcon = presentation.getIcon(false);
    return changed;
  }

  protected abstract void update(PresentationData presentation);

  public @NotNull PresentationData getPresentation() {
    return myPresentation;
  }

  /** A piece of the node's text with its attributes. */
  public static class ColoredFragment {
    private final String myText;
    private final String myToolTip;
    private final SimpleTextAttributes myAttributes;

    public ColoredFragment(String text, SimpleTextAttributes attributes) {
      this(text, null, attributes);
    }

    public ColoredFragment(String text, @Nullable String toolTip, SimpleTextAttributes attributes) {
      myText = text;
      myToolTip = toolTip;
      myAttributes = attributes;
    }

    public String getText() {
      return myText;
    }

    public @Nullable String getToolTip() {
      return myToolTip;
    }

    public SimpleTextAttributes getAttributes() {
      return myAttributes;
    }
  }
}
