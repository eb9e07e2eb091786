// Stand-in for the host platform's EditorTestUtil (test framework): the <caret> markers of a test's text, taken out of
// the document and put back as the editor's caret.
package com.intellij.testFramework;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class EditorTestUtil {
  public static final String CARET_TAG = "<caret>";

  private EditorTestUtil() {
  }

  /** The offsets the caret markers stood at, once removed from the document. */
  public record CaretAndSelectionState(@NotNull List<Integer> carets) {
  }

  public static @NotNull CaretAndSelectionState extractCaretAndSelectionMarkers(@NotNull Document document) {
    List<Integer> carets = new ArrayList<>();
    int offset;
    while ((offset = document.getText().indexOf(CARET_TAG)) >= 0) {
      document.deleteString(offset, offset + CARET_TAG.length());
      carets.add(offset);
    }
    return new CaretAndSelectionState(carets);
  }

  public static void setCaretsAndSelection(@NotNull Editor editor, @NotNull CaretAndSelectionState state) {
    if (!state.carets().isEmpty()) editor.getCaretModel().moveToOffset(state.carets().get(0));
  }
}
