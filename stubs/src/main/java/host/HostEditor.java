// Part of the host stand-in: a headless editor, a document with a caret and a selection and no window.
package host;

import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class HostEditor extends UserDataHolderBase implements EditorEx {
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private final JPanel myContentComponent = new JPanel(new BorderLayout());
  private JComponent myHeader;
  private JComponent myPermanentHeader;
  private EditorHighlighter myHighlighter;
  private final Document myDocument;
  private final Project myProject;
  /**
   * The caret offset is not moved by edits to the document, unlike IntelliJ's caret, which follows
   * them; reads only clamp it to the text's length.
   */
  private int myCaret;
  /**
   * The selection offsets likewise stay where they were set when the document changes.
   */
  private int mySelectionStart = -1;
  private int mySelectionEnd = -1;

  public HostEditor(@NotNull Document document, @Nullable Project project) {
    myDocument = document;
    myProject = project;
    myComponent.add(myContentComponent, BorderLayout.CENTER);
    myComponent.putClientProperty(HostEditor.class, this);
  }

  /** The editor whose component this is; null when it is none's. */
  public static @Nullable HostEditor of(@NotNull JComponent component) {
    return (HostEditor)component.getClientProperty(HostEditor.class);
  }

  /** What the editor shows besides its text: a headless editor keeps the settings and shows nothing. */
  private final com.intellij.openapi.editor.EditorSettings mySettings = new com.intellij.openapi.editor.EditorSettings() {
    @Override
    public void setWhitespacesShown(boolean shown) {
    }

    @Override
    public void setLineMarkerAreaShown(boolean shown) {
    }

    @Override
    public void setIndentGuidesShown(boolean shown) {
    }

    @Override
    public void setLineNumbersShown(boolean shown) {
    }

    @Override
    public void setFoldingOutlineShown(boolean shown) {
    }

    @Override
    public void setAdditionalColumnsCount(int count) {
    }

    @Override
    public void setAdditionalLinesCount(int count) {
    }

    @Override
    public void setUseSoftWraps(boolean use) {
    }

    @Override
    public void setCaretRowShown(boolean shown) {
    }
  };

  @Override
  public @NotNull com.intellij.openapi.editor.EditorSettings getSettings() {
    return mySettings;
  }

  @Override
  public void setHorizontalScrollbarVisible(boolean visible) {
  }

  @Override
  public void setCaretEnabled(boolean enabled) {
  }

  /** A headless editor shows nothing, so scrolling it changes nothing. */
  private final ScrollingModel myScrollingModel = new ScrollingModel() {
    @Override
    public void scrollToCaret(@NotNull ScrollType scrollType) {
    }

    @Override
    public void disableAnimation() {
    }

    @Override
    public void enableAnimation() {
    }
  };

  @Override
  public @NotNull JComponent getComponent() {
    return myComponent;
  }

  @Override
  public @NotNull JComponent getContentComponent() {
    return myContentComponent;
  }

  @Override
  public @NotNull ScrollingModel getScrollingModel() {
    return myScrollingModel;
  }

  /** A headless editor lives as long as the program. */
  @Override
  public boolean isDisposed() {
    return false;
  }

  @Override
  public void setHeaderComponent(@Nullable JComponent header) {
    if (myHeader != null) myComponent.remove(myHeader);
    myHeader = header;
    if (header != null) myComponent.add(header, BorderLayout.NORTH);
  }

  @Override
  public @NotNull EditorColorsScheme getColorsScheme() {
    // All editors here share the global scheme, while IntelliJ gives each editor a scheme of its
    // own that falls back to the global one, so a change made through one editor here reaches
    // every editor.
    return EditorColorsManager.getInstance().getGlobalScheme();
  }

  @Override
  public @Nullable EditorHighlighter getHighlighter() {
    return myHighlighter;
  }

  @Override
  public void setHighlighter(@Nullable EditorHighlighter highlighter) {
    myHighlighter = highlighter;
  }

  @Override
  public @Nullable JComponent getPermanentHeaderComponent() {
    return myPermanentHeader;
  }

  @Override
  public void setPermanentHeaderComponent(@Nullable JComponent component) {
    myPermanentHeader = component;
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
  public void addFocusListener(@NotNull com.intellij.openapi.editor.ex.FocusChangeListener listener) {
    getContentComponent().addFocusListener(new java.awt.event.FocusAdapter() {
      @Override
      public void focusGained(java.awt.event.FocusEvent e) {
        listener.focusGained(HostEditor.this);
      }

      @Override
      public void focusLost(java.awt.event.FocusEvent e) {
        listener.focusLost(HostEditor.this);
      }
    });
  }
}
