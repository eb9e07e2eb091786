// Stand-in for the host platform's IntroduceTargetChooser: the list (a popup in the editor) of the targets an introduce
// refactoring may take, the callback given the one chosen; the host's verbs choose in it as the last popup shown.
package com.intellij.refactoring;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Pass;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class IntroduceTargetChooser {
  private IntroduceTargetChooser() {
  }

  public static <T> void showChooser(@NotNull Editor editor, @NotNull List<T> targets, @NotNull Pass<T> callback,
                                     @NotNull Function<T, String> renderer, @NotNull String title) {
    JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<T>(title, targets) {
      @Override
      public @NotNull String getTextFor(T value) {
        return renderer.fun(value);
      }

      @Override
      public PopupStep<?> onChosen(T selectedValue, boolean finalChoice) {
        callback.pass(selectedValue);
        return null;
      }
    }).showInCenterOf(editor.getContentComponent());
  }
}
