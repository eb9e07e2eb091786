// Part of the host stand-in: a Document over a StringBuilder, its lines found from its text; its listeners are told of
// each change. A bulk update changes nothing but its flag.
package host;

import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

public class HostDocument extends UserDataHolderBase implements DocumentEx {
  private final StringBuilder myText;
  private long myModificationStamp;
  private boolean myReadOnly;
  private final java.util.List<DocumentListener> myListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
  private final java.util.List<java.lang.ref.WeakReference<Marker>> myMarkers = new java.util.ArrayList<>();

  /** A range of the document, moved by its edits: text put in before it shifts it, an edit inside it changes its end. */
  private final class Marker implements RangeMarker {
    int start;
    int end;
    boolean valid = true;

    @Override
    public @NotNull Document getDocument() {
      return HostDocument.this;
    }

    @Override
    public int getStartOffset() {
      return start;
    }

    @Override
    public int getEndOffset() {
      return end;
    }

    @Override
    public boolean isValid() {
      return valid;
    }

    @Override
    public void dispose() {
      valid = false;
    }

    void changed(int from, int to, int length) {
      int delta = length - (to - from);
      if (to <= start) {
        start += delta;
        end += delta;
      }
      else if (from >= start && to <= end) {
        // Text put in right at the end offset joins the range here, so every marker acts as greedy
        // to the right, unlike IntelliJ's default range marker, which keeps its end where it was.
        end += delta;
      }
      else if (from < end) {
        valid = false;
      }
    }
  }

  @Override
  public @NotNull RangeMarker createRangeMarker(int startOffset, int endOffset) {
    Marker marker = new Marker();
    marker.start = startOffset;
    marker.end = endOffset;
    myMarkers.add(new java.lang.ref.WeakReference<>(marker));
    return marker;
  }
  private boolean myInBulkUpdate;

  public HostDocument(@NotNull CharSequence text) {
    myText = new StringBuilder(text);
  }

  @Override
  public @NotNull String getText() {
    return myText.toString();
  }

  @Override
  public @NotNull CharSequence getCharsSequence() {
    return myText.toString();
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Override
  public int getLineCount() {
    int count = 1;
    for (int i = 0; i < myText.length(); i++) {
      if (myText.charAt(i) == '\n') count++;
    }
    return count;
  }

  @Override
  public int getLineNumber(int offset) {
    int line = 0;
    // An offset past the text gives the last line here, whereas IntelliJ's document throws
    // IndexOutOfBoundsException for it.
    for (int i = 0; i < offset && i < myText.length(); i++) {
      if (myText.charAt(i) == '\n') line++;
    }
    return line;
  }

  @Override
  public int getLineStartOffset(int line) {
    int offset = 0;
    for (int l = 0; l < line; l++) {
      int next = myText.indexOf("\n", offset);
      if (next < 0) throw new IndexOutOfBoundsException("No line " + line);
      offset = next + 1;
    }
    return offset;
  }

  @Override
  public int getLineEndOffset(int line) {
    int end = myText.indexOf("\n", getLineStartOffset(line));
    return end < 0 ? myText.length() : end;
  }

  @Override
  public void insertString(int offset, @NotNull CharSequence s) {
    replaceString(offset, offset, s);
  }

  @Override
  public void deleteString(int startOffset, int endOffset) {
    replaceString(startOffset, endOffset, "");
  }

  @Override
  public void replaceString(int startOffset, int endOffset, @NotNull CharSequence s) {
    // No write action is asked for here, unlike IntelliJ's document, which asserts write access
    // before any change.
    if (myReadOnly) throw new IllegalStateException("The document is read-only");
    DocumentEvent event = new DocumentEvent(this, startOffset, myText.substring(startOffset, endOffset), s.toString());
    for (DocumentListener listener : myListeners) listener.beforeDocumentChange(event);
    myText.replace(startOffset, endOffset, s.toString());
    myModificationStamp++;
    myMarkers.removeIf(reference -> reference.get() == null);
    for (java.lang.ref.WeakReference<Marker> reference : myMarkers) {
      Marker marker = reference.get();
      if (marker != null && marker.valid) marker.changed(startOffset, endOffset, s.length());
    }
    for (DocumentListener listener : myListeners) listener.documentChanged(event);
  }

  @Override
  public void setText(@NotNull CharSequence text) {
    replaceString(0, myText.length(), text);
  }

  @Override
  public long getModificationStamp() {
    return myModificationStamp;
  }

  @Override
  public void setInBulkUpdate(boolean value) {
    myInBulkUpdate = value;
  }

  @Override
  public boolean isInBulkUpdate() {
    return myInBulkUpdate;
  }

  @Override
  public void setReadOnly(boolean isReadOnly) {
    myReadOnly = isReadOnly;
  }

  @Override
  public void addDocumentListener(@NotNull DocumentListener listener) {
    myListeners.add(listener);
  }

  @Override
  public void removeDocumentListener(@NotNull DocumentListener listener) {
    myListeners.remove(listener);
  }
}
