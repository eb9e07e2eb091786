package com.intellij.database.script;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.psi.PsiElement;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens consoles of query languages: the runners that can run a script, an element's statements or a selection.
 */
public abstract class PersistenceConsoleProvider {
  public abstract boolean hasRunners(@NotNull DataContext dataContext);

  public abstract boolean hasRunners(@NotNull PsiElement element, @Nullable Editor editor);

  public abstract List<Runner> getRunners(@NotNull DataContext dataContext);

  public abstract List<Runner> getRunners(@NotNull PsiElement element, @Nullable Editor editor);

  /** One way to run: an open console or a new one on a data source. */
  public interface Runner extends Runnable {
    String getDisplayName();

    Icon getIcon();

    boolean isAlreadyRunning();

    @Nullable
    PopupStep<?> getOptionsStep();
  }
}
