// Stand-in for the host platform's TextFieldWithHistory: an editable combo box that remembers the texts entered.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import java.util.ArrayList;
import java.util.List;

public class TextFieldWithHistory extends JComboBox<String> {
  public TextFieldWithHistory() {
    setEditable(true);
  }

  public @NotNull JTextField getTextEditor() {
    return (JTextField)getEditor().getEditorComponent();
  }

  public void setText(@NotNull String text) {
    getTextEditor().setText(text);
    setSelectedItem(text);
  }

  public @NotNull String getText() {
    return getTextEditor().getText();
  }

  public void addCurrentTextToHistory() {
    String text = getText();
    for (int i = 0; i < getItemCount(); i++) {
      if (text.equals(getItemAt(i))) return;
    }
    // This stub appends new text at the end, whereas the platform's history puts the newest entry
    // first.
    addItem(text);
    setText(text);
  }

  public void setHistory(@NotNull List<String> history) {
    String text = getText();
    removeAllItems();
    for (String item : history) addItem(item);
    setText(text);
  }

  public @NotNull List<String> getHistory() {
    List<String> history = new ArrayList<>();
    for (int i = 0; i < getItemCount(); i++) history.add(getItemAt(i));
    return history;
  }
}
