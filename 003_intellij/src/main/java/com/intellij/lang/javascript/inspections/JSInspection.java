/*
 * Gives the JavaScript inspections a shared group, a default level of warning and one path to
 * their visitors. Both buildVisitor overloads hand over to createVisitor, and the one without a
 * session first makes a session over the file's whole text. A subclass supplies only its display
 * name and its visitor.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ui.SingleCheckboxOptionsPanel;
import com.intellij.psi.PsiElementVisitor;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * The base of the JavaScript inspections: each gives the visitor that reports its problems in a file.
 */
public abstract class JSInspection extends LocalInspectionTool {
  @NotNull
  public abstract String getDisplayName();

  @NotNull
  public String getGroupDisplayName() {
    return "JavaScript";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  @NotNull
  protected abstract PsiElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session);

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
    return createVisitor(holder, session);
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    // The session spans offset 0 to the file's text length, e.g. 0 to 120 for a 120-character
    // file, so the visitor covers the whole file; neither overload passes isOnTheFly on.
    return createVisitor(holder, new LocalInspectionToolSession(holder.getFile(), 0, holder.getFile().getTextLength()));
  }

  /** One check box of the boolean option PROPERTY, with a hint under it. */
  protected JComponent createSingleCheckboxOptionsPanelWithHint(String label, String hint, String property) {
    // BorderLayout puts the check box at the top (NORTH) and the hint in the space below it
    // (CENTER).
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new SingleCheckboxOptionsPanel(label, this, property), BorderLayout.NORTH);
    panel.add(new JLabel(hint), BorderLayout.CENTER);
    return panel;
  }
}
