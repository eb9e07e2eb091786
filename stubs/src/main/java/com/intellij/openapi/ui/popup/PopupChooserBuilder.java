// Stand-in for the host platform's PopupChooserBuilder: a popup to choose items of a list in; the stand-in's popup is a
// window with the list (under a field that filters it by the items' texts, when filtering is on) and an OK button;
// OK, a double click or Enter chooses the selected items and closes it.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.*;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the platform's lightweight popup, createPopup builds a modal JDialog, so either show
 * method blocks its caller until the dialog closes.
 */
public class PopupChooserBuilder {
  private final JList myList;
  private String myTitle;
  private boolean myMovable;
  private Runnable myCallback;
  private Function<Object, String> myFilter;

  public PopupChooserBuilder(@NotNull JList list) {
    myList = list;
  }

  public @NotNull PopupChooserBuilder setTitle(@NotNull String title) {
    myTitle = title;
    return this;
  }

  public @NotNull PopupChooserBuilder setMovable(boolean movable) {
    myMovable = movable;
    return this;
  }

  public @NotNull PopupChooserBuilder setItemChoosenCallback(@NotNull Runnable callback) {
    myCallback = callback;
    return this;
  }

  public @NotNull PopupChooserBuilder setFilteringEnabled(@Nullable Function<Object, String> namer) {
    myFilter = namer;
    return this;
  }

  @SuppressWarnings("unchecked")
  public @NotNull JBPopup createPopup() {
    JDialog dialog = new JDialog((java.awt.Frame)null, myTitle, true);
    dialog.setUndecorated(!myMovable);
    JPanel panel = new JPanel(new BorderLayout());
    if (myFilter != null) {
      ListModel model = myList.getModel();
      List<Object> items = new ArrayList<>();
      for (int i = 0; i < model.getSize(); i++) items.add(model.getElementAt(i));
      JTextField field = new JTextField();
      field.getDocument().addDocumentListener(new DocumentListener() {
        private void filter() {
          DefaultListModel<Object> shown = new DefaultListModel<>();
          String text = field.getText().toLowerCase();
          for (Object item : items) if (myFilter.fun(item).toLowerCase().contains(text)) shown.addElement(item);
          myList.setModel(shown);
        }

        @Override public void insertUpdate(DocumentEvent e) { filter(); }
        @Override public void removeUpdate(DocumentEvent e) { filter(); }
        @Override public void changedUpdate(DocumentEvent e) { filter(); }
      });
      panel.add(field, BorderLayout.NORTH);
    }
    panel.add(new JScrollPane(myList), BorderLayout.CENTER);
    JButton ok = new JButton("OK");
    panel.add(ok, BorderLayout.SOUTH);
    dialog.setContentPane(panel);
    Runnable choose = () -> {
      dialog.dispose();
      if (myCallback != null && !myList.isSelectionEmpty()) myCallback.run();
    };
    ok.addActionListener(e -> choose.run());
    myList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) choose.run();
      }
    });
    myList.registerKeyboardAction(e -> choose.run(), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
    return new JBPopup() {
      @Override
      public void showUnderneathOf(@NotNull Component component) {
        // The dialog is centered over the component rather than placed below it.
        show(component);
      }

      @Override
      public void showInBestPositionFor(@NotNull DataContext dataContext) {
        // The data context is ignored, and setLocationRelativeTo(null) centers the dialog on the
        // screen.
        show(null);
      }

      private void show(@Nullable Component near) {
        dialog.pack();
        dialog.setLocationRelativeTo(near);
        dialog.setVisible(true);
      }

      @Override
      public void cancel() {
        dialog.dispose();
      }
    };
  }
}
