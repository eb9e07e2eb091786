// Part of the host stand-in: a Document over a StringBuilder, its lines found from its text. It has no listeners, so a
// bulk update changes nothing but its flag.
package host;

import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

public class HostDocument extends UserDataHolderBase implements DocumentEx {
  private final StringBuilder myText;
  private long myModificationStamp;
  private boolean myReadOnly;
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
    if (myReadOnly) throw new IllegalStateException("The document is read-only");
    myText.replace(startOffset, endOffset, s.toString());
    myModificationStamp++;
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
}
