// Part of the host stand-in: a headless editor, a document with a caret and a selection and no window.
package host;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HostEditor extends UserDataHolderBase implements Editor {
  private final Document myDocument;
  private final Project myProject;
  private int myCaret;
  private int mySelectionStart = -1;
  private int mySelectionEnd = -1;

  public HostEditor(@NotNull Document document, @Nullable Project project) {
    myDocument = document;
    myProject = project;
  }

  private final CaretModel myCaretModel = new CaretModel() {
    @Override
    public int getOffset() {
      return Math.min(myCaret, myDocument.getTextLength());
    }

    @Override
    public void moveToOffset(int offset) {
      myCaret = Math.max(0, Math.min(offset, myDocument.getTextLength()));
    }
  };

  private final SelectionModel mySelectionModel = new SelectionModel() {
    @Override
    public boolean hasSelection() {
      return mySelectionStart >= 0 && mySelectionStart < mySelectionEnd;
    }

    @Override
    public int getSelectionStart() {
      return hasSelection() ? mySelectionStart : myCaretModel.getOffset();
    }

    @Override
    public int getSelectionEnd() {
      return hasSelection() ? mySelectionEnd : myCaretModel.getOffset();
    }

    @Override
    public @Nullable String getSelectedText() {
      return hasSelection() ? myDocument.getText().substring(mySelectionStart, mySelectionEnd) : null;
    }

    @Override
    public void setSelection(int startOffset, int endOffset) {
      mySelectionStart = Math.min(startOffset, endOffset);
      mySelectionEnd = Math.max(startOffset, endOffset);
    }

    @Override
    public void removeSelection() {
      mySelectionStart = mySelectionEnd = -1;
    }
  };

  @Override
  public @NotNull Document getDocument() {
    return myDocument;
  }

  @Override
  public @NotNull CaretModel getCaretModel() {
    return myCaretModel;
  }

  @Override
  public @NotNull SelectionModel getSelectionModel() {
    return mySelectionModel;
  }

  @Override
  public @Nullable Project getProject() {
    return myProject;
  }

  @Override
  public boolean isViewer() {
    return false;
  }
}
