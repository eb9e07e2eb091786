// Stand-in for the host platform's TemplateManager: makes templates and starts them in an editor (see TemplateState).
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateManager {
  private final Project myProject;

  private TemplateManager(Project project) {
    myProject = project;
  }

  public static @NotNull TemplateManager getInstance(@NotNull Project project) {
    return new TemplateManager(project);
  }

  public @NotNull Template createTemplate(@NotNull String key, @NotNull String group) {
    return new Template();
  }

  public void startTemplate(@NotNull Editor editor, @NotNull Template template) {
    startTemplate(editor, template, null);
  }

  public void startTemplate(@NotNull Editor editor, @NotNull Template template, @Nullable TemplateEditingListener listener) {
    new TemplateState(myProject, editor, template).run(listener);
  }
}
