/*
 * Builds the JSCS settings page on the shared linter page base. The base gets JscsConfiguration as
 * the settings store, and createView supplies a JscsView for the fields, passing on whether the
 * page is shown as the full dialog.
 */
package com.intellij.lang.javascript.linter.jscs;

import com.intellij.lang.javascript.linter.JSLinterBaseView;
import com.intellij.lang.javascript.linter.JSLinterConfigurable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * The settings page of JSCS: whether it runs, the node interpreter and jscs package, its configuration file or preset.
 */
public class JscsConfigurable extends JSLinterConfigurable<JscsState> {
  public static final String ID = "Settings.JavaScript.Linters.JSCS";

  public JscsConfigurable(@NotNull Project project) {
    // The ordinary, not full-mode, form of the page; JscsExternalAnnotator.apply builds pages this
    // way for the settings link of its messages.
    this(project, false);
  }

  public JscsConfigurable(@NotNull Project project, boolean fullModeDialog) {
    super(project, JscsConfiguration.class, fullModeDialog);
  }

  @NotNull
  @Override
  protected JSLinterBaseView<JscsState> createView() {
    return new JscsView(getProject(), isFullModeDialog());
  }

  @NotNull
  @Override
  public String getId() {
    return ID;
  }

  @Nls
  @Override
  public String getDisplayName() {
    return "JSCS";
  }
}
