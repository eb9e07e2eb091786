// Stand-in for the host platform's PresentationData: how a node shows: its icon, its text as fragments each with its
// attributes, its tooltip.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.PresentableNodeDescriptor.ColoredFragment;
import com.intellij.navigation.ItemPresentation;
import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PresentationData implements ItemPresentation {
  private final List<ColoredFragment> myColoredText = new ArrayList<>();
  private Icon myIcon;
  private String myTooltip;
  private boolean myChanged;

  public void addText(@NotNull ColoredFragment fragment) {
    myColoredText.add(fragment);
  }

  public void addText(String text, @NotNull SimpleTextAttributes attributes) {
    addText(new ColoredFragment(text, attributes));
  }

  public void clearText() {
    myColoredText.clear();
  }

  public @NotNull List<ColoredFragment> getColoredText() {
    return myColoredText;
  }

  public void setIcon(@Nullable Icon icon) {
    myIcon = icon;
  }

  public void setTooltip(@Nullable String tooltip) {
    myTooltip = tooltip;
  }

  public @Nullable String getTooltip() {
    return myTooltip;
  }

  public void setChanged(boolean changed) {
    myChanged = changed;
  }

  public boolean isChanged() {
    return myChanged;
  }

  /** The text of all fragments. */
  @Override
  public @Nullable String getPresentableText() {
    // Joins the fragments' texts, empty when there are none; the platform returns the presentable
    // text set separately.
    StringBuilder sb = new StringBuilder();
    for (ColoredFragment fragment : myColoredText) sb.append(fragment.getText());
    return sb.toString();
  }

  @Override
  public @Nullable String getLocationString() {
    // Always null here; the platform returns the location string set on it.
    return null;
  }

  @Override
  public @Nullable Icon getIcon(boolean open) {
    return myIcon;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PresentationData data && Objects.equals(getPresentableText(), data.getPresentableText()) &&
           Objects.equals(myIcon, data.myIcon) && Objects.equals(myTooltip, data.myTooltip);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(getPresentableText());
  }
}
