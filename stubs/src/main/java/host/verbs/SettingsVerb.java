// Part of the host stand-in: `settings ID [STEP...]` opens the settings page registered with that id (by
// <projectConfigurable> or <applicationConfigurable>) as the host does: it creates the page's component and resets it,
// and where there is a display (such as Xvfb's) shows it in a window with OK, Cancel and Apply. Each STEP is what a
// person does on the page: `select:NAME` selects the tree row NAME, `apply` presses Apply, any other TEXT runs the page's
// action of that text and GROUP/TEXT the action TEXT of the group's popup. With no step the window stays open until it
// is closed. More steps: `LABEL=VALUE` types VALUE into the field of that label (a combo box chooses it; with no such
// label, the combo box that offers VALUE chooses it), a TEXT with no such action clicks the check box or button of that
// text, `print` prints the page's fields, check boxes and editors; with a display, the other steps of UiSteps (`wait:MS`,
// tabs, check boxes by text, popups, screenshots), in the page or in the dialogs it opens. At the end the rows of the
// page's tree are printed, the selected one starred.
package host.verbs;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.ui.CommonActionsPanel;
import com.intellij.util.ui.UIUtil;
import host.PluginRegistry;
import host.UiSteps;
import host.Verb;

import javax.swing.*;
import java.awt.*;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SettingsVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    ConfigurableEP<Configurable> ep = null;
    for (String name : List.of("com.intellij.projectConfigurable", "com.intellij.applicationConfigurable")) {
      for (ConfigurableEP<Configurable> e : PluginRegistry.getInstance().<ConfigurableEP<Configurable>>getExtensions(name, project)) {
        if (!args.isEmpty() && e.id.equals(args.get(0))) ep = e;
      }
    }
    if (ep == null) {
      System.err.println(args.isEmpty() ? "usage: settings ID [select:NAME | apply | ACTION | GROUP/ACTION]..." : "no settings page " + args.get(0));
      return 2;
    }
    Configurable page = ep.createConfigurable(project);
    List<String> steps = args.subList(1, args.size());
    CountDownLatch closed = new CountDownLatch(1);
    JComponent[] component = new JComponent[1];
    JFrame[] frame = new JFrame[1];
    boolean[] failed = new boolean[1];
    Runnable open = () -> UIUtil.invokeAndWaitIfNeeded(() -> {
      component[0] = page.createComponent();
      page.reset();
      if (GraphicsEnvironment.isHeadless()) closed.countDown();
      else frame[0] = show(page, component[0], closed);
    });
    if (GraphicsEnvironment.isHeadless()) {
      open.run();
      // each step after what the one before left for the event thread
      for (String step : steps) {
        if (step.startsWith("wait:")) {
          Thread.sleep(Long.parseLong(step.substring(5)));
          continue;
        }
        UIUtil.invokeAndWaitIfNeeded(() -> {
          Boolean done = perform(page, component[0], step);
          failed[0] |= done == null ? !UiSteps.perform(component[0], step) : !done;
        });
      }
    }
    else {
      failed[0] = !UiSteps.run(steps, open, (window, step) -> window == frame[0] ? perform(page, component[0], step) : null);
    }
    if (steps.isEmpty()) closed.await();
    UIUtil.invokeAndWaitIfNeeded(() -> {
      JTree tree = find(component[0], JTree.class);
      for (int row = 0; tree != null && row < tree.getRowCount(); row++) {
        System.out.println((tree.isRowSelected(row) ? "* " : "  ") + tree.getPathForRow(row).getLastPathComponent());
      }
      page.disposeUIResources();
      if (frame[0] != null) frame[0].dispose();
    });
    return failed[0] ? 1 : 0;
  }

  private static JFrame show(Configurable page, JComponent component, CountDownLatch closed) {
    JFrame frame = new JFrame(page.getDisplayName());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    for (String text : List.of("OK", "Cancel", "Apply")) {
      JButton button = new JButton(text);
      button.addActionListener(e -> {
        if (text.equals("Cancel") || apply(page) && text.equals("OK")) frame.dispose();
      });
      buttons.add(button);
    }
    frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosed(WindowEvent e) {
        closed.countDown();
      }
    });
    frame.add(page instanceof Configurable.NoScroll ? component : new JScrollPane(component), BorderLayout.CENTER);
    frame.add(buttons, BorderLayout.SOUTH);
    frame.setSize(900, 600);
    frame.setVisible(true);
    return frame;
  }

  private static boolean apply(Configurable page) {
    if (!page.isModified()) return true;
    try {
      page.apply();
      System.out.println("applied");
      return true;
    }
    catch (ConfigurationException e) {
      System.out.println("not applied: " + e.getMessage());
      return false;
    }
  }

  /** Does the step of the page; null for one that is not the page's own (no tree row, no action of that text). */
  private static Boolean perform(Configurable page, JComponent component, String step) {
    if (step.equals("apply")) return apply(page);
    if (step.equals("print")) {
      print(component);
      return true;
    }
    int equals = step.indexOf('=');
    if (equals > 0 && !step.startsWith("select:") && findButton(component, step) == null) {
      if (setValue(component, step.substring(0, equals), step.substring(equals + 1))) return true;
    }
    if (step.startsWith("select:")) {
      JTree tree = find(component, JTree.class);
      for (int row = 0; tree != null && row < tree.getRowCount(); row++) {
        if (tree.getPathForRow(row).getLastPathComponent().toString().equals(step.substring(7))) {
          tree.setSelectionRow(row);
          return true;
        }
      }
      return null;
    }
    else {
      String[] path = step.split("/", 2);
      CommonActionsPanel actions = find(component, CommonActionsPanel.class);
      for (AnAction action : actions != null ? actions.getActions() : List.<AnAction>of()) {
        AnActionEvent event = actions.update(action);
        if (!path[0].equals(event.getPresentation().getText())) continue;
        if (path.length == 1) return actions.perform(action) || fail(step + " is disabled");
        for (AnAction child : action instanceof ActionGroup group ? group.getChildren(event) : new AnAction[0]) {
          if (path[1].equals(child.getTemplatePresentation().getText())) return actions.perform(child) || fail(step + " is disabled");
        }
      }
    }
    AbstractButton button = findButton(component, step);
    if (button == null) return null;
    if (!button.isEnabled()) return fail(step + " is disabled");
    button.doClick();
    return true;
  }

  private static AbstractButton findButton(JComponent component, String text) {
    for (AbstractButton button : findAll(component, AbstractButton.class)) {
      if (text.equals(plain(button.getText())) && isVisibleInTree(button)) return button;
    }
    return null;
  }

  /** The text without the mnemonic's '&' and the label's ':'. */
  private static String plain(String text) {
    return text == null ? "" : text.replace("&", "").replaceAll(":\\s*$", "").trim();
  }

  private static boolean setValue(JComponent root, String label, String value) {
    for (JLabel l : findAll(root, JLabel.class)) {
      if (plain(l.getText()).equals(label) && l.getLabelFor() != null) return setValue(l.getLabelFor(), value);
    }
    for (JComboBox<?> comboBox : findAll(root, JComboBox.class)) {
      for (int i = 0; i < comboBox.getItemCount(); i++) {
        if (shown(comboBox, comboBox.getItemAt(i)).equals(value)) {
          comboBox.setSelectedIndex(i);
          return true;
        }
      }
    }
    return false;
  }

  private static boolean setValue(Component component, String value) {
    if (component instanceof com.intellij.openapi.ui.ComponentWithBrowseButton<?> withButton) return setValue(withButton.getChildComponent(), value);
    if (component instanceof JComboBox<?> comboBox) {
      for (int i = 0; i < comboBox.getItemCount(); i++) {
        if (shown(comboBox, comboBox.getItemAt(i)).equals(value)) {
          comboBox.setSelectedIndex(i);
          return true;
        }
      }
      if (!comboBox.isEditable()) return false;
      comboBox.setSelectedItem(value);
      comboBox.getEditor().setItem(value);
      return true;
    }
    if (component instanceof javax.swing.text.JTextComponent text) {
      text.setText(value);
      return true;
    }
    return false;
  }

  /** The text the combo box shows for the item. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static String shown(JComboBox comboBox, Object item) {
    Component rendered = comboBox.getRenderer().getListCellRendererComponent(new JList(), item, -1, false, false);
    return rendered instanceof JLabel label ? label.getText() : String.valueOf(item);
  }

  /** The value a field shows. */
  private static String valueOf(Component component) {
    if (component instanceof com.intellij.openapi.ui.ComponentWithBrowseButton<?> withButton) return valueOf(withButton.getChildComponent());
    if (component instanceof JComboBox<?> comboBox) {
      Object item = comboBox.isEditable() ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
      return item == null ? "" : comboBox.isEditable() ? item.toString() : shown(comboBox, item);
    }
    if (component instanceof javax.swing.text.JTextComponent text) return text.getText();
    if (component instanceof JLabel label) return label.getText();
    // a field made of others: the value of the first one
    for (Component child : component instanceof Container c ? c.getComponents() : new Component[0]) {
      if (child instanceof JComboBox || child instanceof javax.swing.text.JTextComponent || child instanceof JLabel || child instanceof Container) {
        String value = valueOf(child);
        if (!value.isEmpty()) return value;
      }
    }
    return "";
  }

  /** Prints the labeled fields, check boxes, radio buttons and editors of the page, in their order. */
  private static void print(Component component) {
    if (!component.isVisible()) return;
    String disabled = component.isEnabled() ? "" : "  (disabled)";
    if (component instanceof JLabel label && label.getLabelFor() != null) {
      System.out.println(plain(label.getText()) + ": " + valueOf(label.getLabelFor()) + (label.getLabelFor().isEnabled() ? "" : "  (disabled)"));
    }
    else if (component instanceof JCheckBox || component instanceof JRadioButton) {
      AbstractButton button = (AbstractButton)component;
      System.out.println((button.isSelected() ? "[x] " : "[ ] ") + plain(button.getText()) + disabled);
      return;
    }
    else if (component instanceof JComboBox<?> comboBox) {
      if (!isLabeled(comboBox)) System.out.println("choice: " + valueOf(comboBox) + disabled);
      return;
    }
    else if (component instanceof javax.swing.text.JTextComponent text) {
      if (!isLabeled(text)) System.out.println("field: " + valueOf(text) + disabled);
      return;
    }
    if (component instanceof JComponent c && host.HostEditor.of(c) != null) {
      System.out.println("editor:");
      for (String line : host.HostEditor.of(c).getDocument().getText().split("\n", -1)) System.out.println("  " + line);
      return;
    }
    for (Component child : component instanceof Container c ? c.getComponents() : new Component[0]) print(child);
  }

  private static boolean isVisibleInTree(Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (!c.isVisible()) return false;
    }
    return true;
  }

  private static boolean isLabeled(Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (c instanceof JComponent j && j.getClientProperty("labeledBy") != null) return true;
    }
    return false;
  }

  private static <T> List<T> findAll(Component component, Class<T> type) {
    List<T> result = new java.util.ArrayList<>();
    if (type.isInstance(component)) result.add(type.cast(component));
    for (Component child : component instanceof Container c ? c.getComponents() : new Component[0]) result.addAll(findAll(child, type));
    return result;
  }

  private static boolean fail(String message) {
    System.out.println(message);
    return false;
  }

  private static <T> T find(Component component, Class<T> type) {
    if (type.isInstance(component)) return type.cast(component);
    for (Component child : component instanceof Container c ? c.getComponents() : new Component[0]) {
      T found = find(child, type);
      if (found != null) return found;
    }
    return null;
  }
}
