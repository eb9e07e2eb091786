package com.intellij.lang.javascript.buildTools.gulp.codeInsight;

import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The {@code gulp.task('name', ...)} calls of a gulpfile, by the task name they register. A task's dependencies are the
 * names in an array passed to it ({@code gulp.task('a', ['b', 'c'], fn)}) and those passed to {@code gulp.series} or
 * {@code gulp.parallel} in its arguments.
 */
public class GulpfilePsiStructure {
  private final List<JSCallExpression> myCalls;

  private GulpfilePsiStructure(@NotNull List<JSCallExpression> calls) {
    myCalls = calls;
  }

  @NotNull
  public static GulpfilePsiStructure get(@NotNull JSFile file) {
    List<JSCallExpression> calls = ContainerUtil.newArrayList();
    for (JSCallExpression call : PsiTreeUtil.collectElementsOfType(file, JSCallExpression.class)) {
      if (getTaskName(call) != null) calls.add(call);
    }
    return new GulpfilePsiStructure(calls);
  }

  /** The name a task call registers ({@code X.task('name', ...)}), else null. */
  @Nullable
  private static String getTaskName(@NotNull JSCallExpression call) {
    JSExpression method = call.getMethodExpression();
    JSExpression[] arguments = call.getArguments();
    if (!isCallOf(method, "task") || arguments.length == 0 || !(arguments[0] instanceof JSLiteralExpression) ||
        !((JSLiteralExpression)arguments[0]).isQuotedLiteral()) {
      return null;
    }
    return StringUtil.unquoteString(arguments[0].getText());
  }

  private static boolean isCallOf(@Nullable JSExpression method, String... names) {
    return method instanceof JSReferenceExpression && ((JSReferenceExpression)method).getQualifier() != null &&
           ArrayUtil.contains(((JSReferenceExpression)method).getReferencedName(), names);
  }

  /** Whether the literal names a task another task depends on. */
  public static boolean isDependency(@NotNull JSLiteralExpression literal) {
    PsiElement parent = literal.getParent();
    if (parent instanceof JSArrayLiteralExpression) parent = parent.getParent();
    else if (parent instanceof JSArgumentList && parent.getParent() instanceof JSCallExpression &&
             isCallOf(((JSCallExpression)parent.getParent()).getMethodExpression(), "series", "parallel")) {
      parent = PsiTreeUtil.getParentOfType(parent, JSArgumentList.class, true);
    }
    else {
      return false;
    }
    if (!(parent instanceof JSArgumentList) || !(parent.getParent() instanceof JSCallExpression)) return false;
    JSCallExpression call = (JSCallExpression)parent.getParent();
    return getTaskName(call) != null && call.getArguments()[0] != literal;
  }

  /** The names of the tasks, in their order in the file. */
  @NotNull
  public List<String> getTasks() {
    List<String> names = new ArrayList<String>();
    for (JSCallExpression call : myCalls) names.add(getTaskName(call));
    return names;
  }

  @Nullable
  public JSCallExpression getPsiByName(@NotNull String taskName) {
    for (JSCallExpression call : myCalls) {
      if (taskName.equals(getTaskName(call))) return call;
    }
    return null;
  }
}
