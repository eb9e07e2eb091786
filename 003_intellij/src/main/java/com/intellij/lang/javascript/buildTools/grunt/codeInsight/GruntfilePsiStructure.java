/*
 * Gathers every call expression in a Gruntfile's syntax tree and, on request, finds the one that
 * registers a given task so the editor can jump to it; get collects the calls once, and each
 * lookup searches their text.
 */
package com.intellij.lang.javascript.buildTools.grunt.codeInsight;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The task registrations (grunt.registerTask, grunt.registerMultiTask, grunt.task.registerTask) of
 * a Gruntfile, by the task name they register.
 */
public class GruntfilePsiStructure {
  /**
   * Matches text such as grunt.registerTask('build', ...) or x.task.registerMultiTask("copy", ...)
   * at the start of a call; group 2 is the name between matching quotes, and DOTALL lets that name
   * span lines.
   */
  private static final Pattern REGISTER_CALL =
    Pattern.compile("^\\s*[\\w$]+\\s*\\.\\s*(?:task\\s*\\.\\s*)?register(?:Multi)?Task\\s*\\(\\s*(['\"])(.*?)\\1", Pattern.DOTALL);

  private final List<JSCallExpression> myCalls;

  private GruntfilePsiStructure(@NotNull List<JSCallExpression> calls) {
    myCalls = calls;
  }

  @NotNull
  public static GruntfilePsiStructure get(@NotNull JSFile file) {
    List<JSCallExpression> calls = ContainerUtil.newArrayList();
    collectCalls(file, calls);
    return new GruntfilePsiStructure(calls);
  }

  private static void collectCalls(@NotNull PsiElement element, @NotNull List<JSCallExpression> calls) {
    // The walk goes into every child, including calls nested in calls, so the list is in
    // pre-order, with an outer call before the calls inside it.
    for (PsiElement child : element.getChildren()) {
      if (child instanceof JSCallExpression) {
        calls.add((JSCallExpression)child);
      }
      collectCalls(child, calls);
    }
  }

  /**
   * The registration of the task; a target is found through its task's registration.
   */
  @Nullable
  public PsiElement getPsiElementToNavigateTo(@NotNull String taskName, @Nullable String targetName) {
    for (JSCallExpression call : myCalls) {
      Matcher matcher = REGISTER_CALL.matcher(call.getText());
      // The first call in that order whose registered name equals taskName exactly is returned; if
      // none matches, the result is null.
      if (matcher.find() && matcher.group(2).equals(taskName)) {
        return call;
      }
    }
    return null;
  }
}
