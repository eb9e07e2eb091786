/*
 * Builds the JSHint settings page on the shared linter page base, storing into JSHintConfiguration
 * and using JSHintView for the fields; unlike the JSCS page, this view gets no project.
 */
package com.intellij.lang.javascript.linter.jshint;

import com.intellij.lang.javascript.linter.JSLinterBaseView;
import com.intellij.lang.javascript.linter.JSLinterConfigurable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * The settings page of JSHint: whether it runs, its options, and the comment that sets them in a file.
 */
public class JSHintConfigurable extends JSLinterConfigurable<JSHintState> {
  public static final String ID = "Settings.JavaScript.Linters.JSHint";

  public JSHintConfigurable(@NotNull Project project) {
    // The ordinary form of the page, as JSHintExternalAnnotator.apply creates it for the settings
    // link of its messages.
    this(project, false);
  }

  public JSHintConfigurable(@NotNull Project project, boolean fullModeDialog) {
    super(project, JSHintConfiguration.class, fullModeDialog);
  }

  @NotNull
  @Override
  protected JSLinterBaseView<JSHintState> createView() {
    return new JSHintView(isFullModeDialog());
  }

  @NotNull
  @Override
  public String getId() {
    return ID;
  }

  @Nls
  @Override
  public String getDisplayName() {
    return "JSHint";
  }
}
