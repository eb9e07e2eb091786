// Part of the host stand-in: does for the verbs what a person does in the windows the program shows (it needs a
// display, such as Xvfb's). run() does the work that opens them and does each step in the newest window it opened, once
// that shows, the steps going on in the next window when one closes; it returns when the steps are done and the dialogs
// it opened are closed. A step:
//   LABEL=VALUE   types VALUE into the field labeled LABEL (a label's field, a FieldPanel's), chooses VALUE in a labeled
//                 combo box, or sets the check box, radio or toggle button of text LABEL to VALUE (true or false);
//   TEXT          presses the button of that text (or tool tip), such as OK, Cancel or Add;
//   TEXT/CHOICE   presses the button and chooses CHOICE in the popup it shows;
//   tab:NAME      selects the tab NAME;  select:NAME  selects the tree row, list item or table row (a cell's text) NAME;
//   edit:N        starts editing row N (from 0) of the window's table;
//   check:ROW, uncheck:ROW ticks or clears the first check box cell of the table row with a cell ROW;
//   row:ROW=VALUE edits the first other editable cell of the table row with a cell ROW to VALUE (chosen when its editor
//                 is a combo box);
//   fields        prints the window's labeled fields and buttons that can be ticked, as they stand;
//   wait:MS       lets MS milliseconds pass (for work the window does in the background);
//   screenshot=FILE saves a PNG of the window.
package host;

import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.ui.FieldPanel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.imageio.ImageIO;
import javax.swing.*;
import javax.swing.text.JTextComponent;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.BiFunction;

public final class UiSteps {
  private UiSteps() {
  }

  /**
   * Runs the body on this thread and does the steps in the windows it opens (custom steps first: it answers whether it
   * did the step, or null for a step it does not know). Returns false when a step failed.
   */
  public static boolean run(@NotNull List<String> steps, @NotNull Runnable body,
                            @Nullable BiFunction<Window, String, Boolean> custom) throws InterruptedException {
    if (GraphicsEnvironment.isHeadless()) {
      if (!steps.isEmpty()) System.out.println("steps need a display (DISPLAY is not set; start Xvfb)");
      body.run();
      return steps.isEmpty();
    }
    Set<Window> before = new HashSet<>(List.of(Window.getWindows()));
    Set<Window> seen = new HashSet<>();
    Deque<String> pending = new ArrayDeque<>(steps);
    boolean[] failed = new boolean[1];
    boolean[] bodyDone = new boolean[1];
    long[] notBefore = new long[1];
    int[] running = new int[1];
    CountDownLatch done = new CountDownLatch(1);
    Timer timer = new Timer(150, null);
    // each tick is an event of its own: a step that opens a modal dialog blocks only its tick, and the next ticks do the
    // dialog's steps (the timer sends no tick while its listener runs)
    Runnable tick = () -> {
      Window window = null;
      boolean dialogOpen = false;
      for (Window w : Window.getWindows()) {
        if (before.contains(w) || !w.isShowing() || !(w instanceof Dialog || w instanceof Frame)) continue;
        window = w;
        dialogOpen |= w instanceof Dialog;
        if (seen.add(w)) System.out.println("window: " + title(w));
      }
      synchronized (bodyDone) {
        if (window == null && bodyDone[0] && !pending.isEmpty()) {
          System.out.println("no window for the step " + pending.peek());
          failed[0] = true;
          pending.clear();
        }
        if (pending.isEmpty() && bodyDone[0] && !dialogOpen && running[0] == 0) {
          timer.stop();
          done.countDown();
          return;
        }
      }
      if (window == null || pending.isEmpty() || System.currentTimeMillis() < notBefore[0]) return;
      String step = pending.poll();
      if (step.startsWith("wait:")) {
        notBefore[0] = System.currentTimeMillis() + Long.parseLong(step.substring(5));
        return;
      }
      running[0]++;
      try {
        Boolean result = custom == null ? null : custom.apply(window, step);
        if (result == null) result = perform(window, step);
        if (!result) failed[0] = true;
      }
      catch (RuntimeException ex) {
        System.out.println("step " + step + " failed: " + ex);
        failed[0] = true;
      }
      running[0]--;
      // a failed step ends the steps: the dialog it left open is closed, so that the body returns
      if (failed[0] && pending.isEmpty() && window instanceof Dialog) window.dispose();
    };
    timer.addActionListener(e -> SwingUtilities.invokeLater(tick));
    timer.start();
    try {
      body.run();
    }
    finally {
      synchronized (bodyDone) {
        bodyDone[0] = true;
      }
    }
    done.await();
    return !failed[0];
  }

  private static String title(Window window) {
    return window instanceof Dialog d ? d.getTitle() : window instanceof Frame f ? f.getTitle() : window.getName();
  }

  /** Does the step in the component (a window, a page); says on standard output why one cannot be done. */
  public static boolean perform(@NotNull Component root, @NotNull String step) {
    if (step.equals("fields")) {
      printFields(root);
      return true;
    }
    if (step.startsWith("screenshot=")) return screenshot(root, new File(step.substring("screenshot=".length())));
    if (step.startsWith("tab:")) {
      for (JTabbedPane tabs : all(root, JTabbedPane.class)) {
        int index = tabs.indexOfTab(step.substring(4));
        if (index >= 0) {
          tabs.setSelectedIndex(index);
          return true;
        }
      }
      return fail("no tab " + step.substring(4));
    }
    if (step.startsWith("select:")) return select(root, step.substring(7));
    if (step.startsWith("row:") && step.indexOf('=') > 4) return editRow(root, step.substring(4, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
    if (step.startsWith("check:") || step.startsWith("uncheck:")) return check(root, step.substring(step.indexOf(':') + 1), step.startsWith("check:"));
    if (step.startsWith("edit:")) {
      JTable table = first(root, JTable.class);
      int row = Integer.parseInt(step.substring(5));
      if (table == null || row >= table.getRowCount()) return fail("no table row " + row);
      table.editCellAt(row, 0);
      return true;
    }
    int eq = step.indexOf('=');
    if (eq > 0) return type(root, step.substring(0, eq), step.substring(eq + 1));
    AbstractButton button = button(root, step);
    if (button != null) return press(button);
    int slash = step.indexOf('/');
    button = slash > 0 ? button(root, step.substring(0, slash)) : null;
    if (button != null) {
      if (!press(button)) return false;
      JBPopupFactory.HostListPopup popup = JBPopupFactory.getLastShownPopup();
      int index = popup == null ? -1 : popup.getTexts().indexOf(step.substring(slash + 1));
      if (index < 0) return fail("no " + step.substring(slash + 1) + " in the popup" + (popup == null ? "" : " " + popup.getTexts()));
      popup.choose(index);
      return true;
    }
    return fail("no " + step + " in the window");
  }

  private static boolean press(AbstractButton button) {
    if (!button.isEnabled()) return fail(button.getText() + " is disabled");
    button.doClick(0);
    return true;
  }

  private static @Nullable AbstractButton button(Component root, String text) {
    for (AbstractButton button : all(root, AbstractButton.class)) {
      if (button.isShowing() && (text.equals(button.getText()) || text.equals(button.getToolTipText()))) return button;
    }
    return null;
  }

  private static boolean type(Component root, String label, String value) {
    for (Component c : all(root, Component.class)) {
      if (!c.isShowing()) continue;
      Component field = null;
      if (c instanceof FieldPanel panel && matches(panel.getFieldLabel().getText(), label)) field = panel.getTextField();
      else if (c instanceof JLabel l && l.getLabelFor() != null && matches(l.getText(), label)) field = l.getLabelFor();
      else if (c instanceof JLabel l && l.getLabelFor() == null && matches(l.getText(), label)) field = besideLabel(l);
      else if (c instanceof JToggleButton b && label.equals(b.getText())) {
        b.setSelected(Boolean.parseBoolean(value));
        return true;
      }
      if (field == null) continue;
      JComboBox<?> combo = first(field, JComboBox.class);
      if (combo != null) return choose(combo, value);
      JTextComponent text = first(field, JTextComponent.class);
      if (text == null) return fail("the field " + label + " takes no text");
      text.setText(value);
      return true;
    }
    return fail("no field " + label + " in the window");
  }

  /** The field a label that names none stands before: the next component of its panel, as a row of a form. */
  private static @Nullable Component besideLabel(JLabel label) {
    Container parent = label.getParent();
    if (parent == null) return null;
    Component[] children = parent.getComponents();
    for (int i = 0; i + 1 < children.length; i++) {
      if (children[i] == label && !(children[i + 1] instanceof JLabel)) return children[i + 1];
    }
    return null;
  }

  private static boolean matches(String labelText, String label) {
    String text = labelText == null ? "" : labelText.trim();
    return text.equals(label) || text.equals(label + ":");
  }

  private static boolean choose(JComboBox<?> combo, String value) {
    for (int i = 0; i < combo.getItemCount(); i++) {
      if (value.equals(display(combo, combo.getItemAt(i)))) {
        combo.setSelectedIndex(i);
        return true;
      }
    }
    return fail("no " + value + " to choose");
  }

  /** The text the combo box shows for the item. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static String display(JComboBox combo, Object item) {
    Component c = combo.getRenderer().getListCellRendererComponent(new JList(), item, -1, false, false);
    return c instanceof JLabel l ? l.getText() : String.valueOf(item);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static boolean select(Component root, String name) {
    for (JTree tree : all(root, JTree.class)) {
      for (int row = 0; row < tree.getRowCount(); row++) {
        if (name.equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
          tree.setSelectionRow(row);
          return true;
        }
      }
    }
    for (JList list : all(root, JList.class)) {
      for (int i = 0; i < list.getModel().getSize(); i++) {
        Component c = list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(i), i, false, false);
        if (name.equals(c instanceof JLabel l ? l.getText() : String.valueOf(list.getModel().getElementAt(i)))) {
          list.setSelectedIndex(i);
          return true;
        }
      }
    }
    for (JTable table : all(root, JTable.class)) {
      for (int row = 0; row < table.getRowCount(); row++) {
        for (int column = 0; column < table.getColumnCount(); column++) {
          if (!name.equals(String.valueOf(table.getValueAt(row, column)))) continue;
          table.getSelectionModel().setSelectionInterval(row, row);
          return true;
        }
      }
    }
    return fail("nothing named " + name + " to select");
  }

  private static boolean editRow(Component root, String name, String value) {
    for (JTable table : all(root, JTable.class)) {
      for (int row = 0; row < table.getRowCount(); row++) {
        int named = -1;
        for (int column = 0; column < table.getColumnCount(); column++) {
          if (named < 0 && name.equals(String.valueOf(table.getValueAt(row, column)))) named = column;
        }
        for (int column = 0; named >= 0 && column < table.getColumnCount(); column++) {
          if (column == named || !table.isCellEditable(row, column)) continue;
          table.editCellAt(row, column);
          Component editor = table.getEditorComponent();
          JComboBox<?> combo = editor == null ? null : first(editor, JComboBox.class);
          JTextComponent text = editor == null ? null : first(editor, JTextComponent.class);
          boolean done = combo != null ? choose(combo, value) : text != null;
          if (combo == null && text != null) text.setText(value);
          if (table.getCellEditor() != null) table.getCellEditor().stopCellEditing();
          return done;
        }
      }
    }
    return fail("no row " + name + " to edit");
  }

  private static boolean check(Component root, String name, boolean value) {
    for (JTable table : all(root, JTable.class)) {
      for (int row = 0; row < table.getRowCount(); row++) {
        boolean named = false;
        for (int column = 0; column < table.getColumnCount(); column++) named |= name.equals(String.valueOf(table.getValueAt(row, column)));
        for (int column = 0; named && column < table.getColumnCount(); column++) {
          if (table.getColumnClass(column) != Boolean.class && !(table.getValueAt(row, column) instanceof Boolean)) continue;
          if (!table.isCellEditable(row, column)) return fail("the row " + name + " can't be ticked");
          table.setValueAt(value, row, column);
          return true;
        }
      }
    }
    return fail("no row " + name + " to tick");
  }

  /** Prints the labeled fields (LABEL VALUE) and the buttons that can be ticked ([x] TEXT) that show, in order. */
  public static void printFields(@NotNull Component root) {
    for (Component c : all(root, Component.class)) {
      if (!c.isShowing()) continue;
      if (c instanceof FieldPanel panel) System.out.println("  " + panel.getFieldLabel().getText() + " " + panel.getText());
      else if (c instanceof JLabel l && l.getLabelFor() != null && !(l.getParent() instanceof FieldPanel)) {
        System.out.println("  " + l.getText() + " " + value(l.getLabelFor()));
      }
      else if (c instanceof JToggleButton b && !(c instanceof JButton)) {
        System.out.println("  [" + (b.isSelected() ? "x" : " ") + "] " + b.getText());
      }
    }
  }

  private static String value(Component field) {
    JComboBox<?> combo = first(field, JComboBox.class);
    if (combo != null) return combo.getSelectedItem() == null ? "" : display(combo, combo.getSelectedItem());
    JTextComponent text = first(field, JTextComponent.class);
    return text != null ? text.getText() : field instanceof JLabel l ? l.getText() : "";
  }

  public static boolean screenshot(@NotNull Component component, @NotNull File file) {
    // one that no window shows (such as a tool window's or an editor's) is made displayable for the while, at its
    // preferred size (a table's header then goes into its scroll pane)
    boolean unshown = !component.isDisplayable();
    if (unshown) {
      component.addNotify();
      component.setSize(component.getPreferredSize());
      component.validate();
    }
    BufferedImage image = new BufferedImage(Math.max(1, component.getWidth()), Math.max(1, component.getHeight()), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    component.paint(g);
    g.dispose();
    if (unshown) component.removeNotify();
    try {
      ImageIO.write(image, "png", file);
    }
    catch (IOException e) {
      return fail("cannot write " + file + ": " + e.getMessage());
    }
    return true;
  }

  private static boolean fail(String message) {
    System.out.println(message);
    return false;
  }

  private static <T> @Nullable T first(Component root, Class<T> type) {
    List<T> found = all(root, type);
    return found.isEmpty() ? null : found.get(0);
  }

  /** The components of the type in the tree under the root (itself included), in order. */
  public static <T> @NotNull List<T> all(@NotNull Component root, @NotNull Class<T> type) {
    List<T> result = new ArrayList<>();
    if (type.isInstance(root)) result.add(type.cast(root));
    if (root instanceof Container container) {
      for (Component child : container.getComponents()) result.addAll(all(child, type));
    }
    return result;
  }
}
