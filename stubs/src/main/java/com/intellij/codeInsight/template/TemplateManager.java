// Stand-in for the host platform's TemplateManager: makes live templates and starts them in an editor. The stand-in's
// editor has no user to tab through the variables, so a started template is finished at once (see TemplateState).
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateManager {
  private final Project myProject;

  private TemplateManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull TemplateManager getInstance(@NotNull Project project) {
    return new TemplateManager(project);
  }

  public @NotNull Template createTemplate(@NotNull String key, @NotNull String group) {
    return new TemplateImpl(key, group);
  }

  /** A template of the text, in which $name$ stands for the variable name, $END$ for the caret and $$ for a dollar. */
  public @NotNull Template createTemplate(@NotNull String key, @NotNull String group, @NotNull String text) {
    return new TemplateImpl(key, text, group);
  }

  public void startTemplate(@NotNull Editor editor, @NotNull Template template) {
    startTemplate(editor, template, null);
  }

  public void startTemplate(@NotNull Editor editor, @NotNull Template template, @Nullable TemplateEditingListener listener) {
    new TemplateState(myProject, editor, (TemplateImpl)template).run(listener);
  }
}
