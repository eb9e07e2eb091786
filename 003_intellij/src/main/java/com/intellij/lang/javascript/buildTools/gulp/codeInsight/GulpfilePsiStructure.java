package com.intellij.lang.javascript.buildTools.gulp.codeInsight;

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
 * The gulp.task(...) calls of a gulpfile, by the task name they register.
 */
public class GulpfilePsiStructure {
  private static final Pattern TASK_CALL = Pattern.compile("^\\s*[\\w$]+\\s*\\.\\s*task\\s*\\(\\s*(['\"])(.*?)\\1", Pattern.DOTALL);

  private final List<JSCallExpression> myCalls;

  private GulpfilePsiStructure(@NotNull List<JSCallExpression> calls) {
    myCalls = calls;
  }

  @NotNull
  public static GulpfilePsiStructure get(@NotNull JSFile file) {
    List<JSCallExpression> calls = ContainerUtil.newArrayList();
    collectCalls(file, calls);
    return new GulpfilePsiStructure(calls);
  }

  private static void collectCalls(@NotNull PsiElement element, @NotNull List<JSCallExpression> calls) {
    for (PsiElement child : element.getChildren()) {
      if (child instanceof JSCallExpression) {
        calls.add((JSCallExpression)child);
      }
      collectCalls(child, calls);
    }
  }

  @Nullable
  public JSCallExpression getPsiByName(@NotNull String taskName) {
    for (JSCallExpression call : myCalls) {
      Matcher matcher = TASK_CALL.matcher(call.getText());
      if (matcher.find() && matcher.group(2).equals(taskName)) {
        return call;
      }
    }
    return null;
  }
}
