// Part of the host stand-in: `phpToolSettings ID [STEP...]` opens the settings page ID of a PHP tool
// (settings.php.phpunit, settings.php.quality.tools.phpcs, settings.php.quality.tools.phpmd) in a window, which needs a
// display (Xvfb), and does each STEP as a person does on it:
//   add:NAME     presses "Add By Remote Interpreter"; in the dialog that opens prints its title and the interpreters its
//                combo box offers, chooses NAME and presses OK; a choice the dialog refuses prints its error and cancels it;
//   tab:NAME     selects the tab NAME;
//   LABEL=VALUE  types VALUE into the field whose label starts with LABEL in the selected tab (a check box: true/false);
//   validate     presses the selected tab's Validate button and prints what it shows;
//   apply        presses Apply;
//   screenshot=FILE saves a PNG of the window.
// Then the page is reset from what the project keeps and each tab is printed with its labeled fields.
package host.verbs;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.project.Project;
import host.PluginRegistry;
import host.Verb;

import javax.imageio.ImageIO;
import javax.swing.*;
import javax.swing.text.JTextComponent;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhpToolSettingsVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    Configurable page = null;
    for (ConfigurableEP<Configurable> ep : PluginRegistry.getInstance().<ConfigurableEP<Configurable>>getExtensions("com.intellij.projectConfigurable", project)) {
      if (!args.isEmpty() && ep.id.equals(args.get(0))) page = ep.createConfigurable(project);
    }
    if (page == null) {
      System.err.println(args.isEmpty() ? "usage: phpToolSettings ID [add:NAME | tab:NAME | LABEL=VALUE | validate | apply | screenshot=FILE]..."
                                        : "no settings page " + args.get(0));
      return 2;
    }
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println("the settings page needs a display (DISPLAY is not set; start Xvfb)");
      return 2;
    }
    Configurable configurable = page;
    boolean[] failed = new boolean[1];
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame(configurable.getDisplayName());
      JComponent component = configurable.createComponent();
      frame.add(component);
      frame.setSize(700, 400);
      frame.setVisible(true);
      try {
        for (String step : args.subList(1, args.size())) {
          if (!perform(configurable, component, frame, step)) {
            failed[0] = true;
          }
        }
        configurable.reset();
        print(component);
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
      finally {
        configurable.disposeUIResources();
        frame.dispose();
      }
    });
    return failed[0] ? 1 : 0;
  }

  private static boolean perform(Configurable page, JComponent component, JFrame frame, String step) throws Exception {
    JTabbedPane tabs = find(component, JTabbedPane.class);
    if (step.equals("apply")) {
      page.apply();
      System.out.println("applied");
      return true;
    }
    if (step.startsWith("add:")) return add(component, step.substring(4));
    if (step.startsWith("tab:")) {
      int index = tabs.indexOfTab(step.substring(4));
      if (index < 0) return fail("no tab " + step.substring(4));
      tabs.setSelectedIndex(index);
      return true;
    }
    if (step.equals("validate")) {
      JButton validate = button(tabs.getSelectedComponent(), "Validate");
      if (validate == null) return fail("no Validate button");
      validate.doClick();
      for (Component c : components(tabs.getSelectedComponent())) {
        if (c instanceof JLabel l && l.getLabelFor() == null && l.getText() != null && (l.getText().startsWith("OK") || l.getText().startsWith("Error"))) {
          System.out.println("validate: " + l.getText());
        }
      }
      return true;
    }
    if (step.startsWith("screenshot=")) {
      BufferedImage image = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      frame.paint(g);
      g.dispose();
      ImageIO.write(image, "png", new File(step.substring(11)));
      return true;
    }
    int eq = step.indexOf('=');
    if (eq > 0 && set(tabs.getSelectedComponent(), step.substring(0, eq), step.substring(eq + 1))) return true;
    return fail("no " + step + " on the page");
  }

  /** Presses the add button; a timer works the dialog that it opens (modal: the press returns once it is closed). */
  private static boolean add(JComponent component, String name) {
    JButton add = button(component, "Add By Remote Interpreter");
    if (add == null) return fail("no Add By Remote Interpreter button");
    boolean[] ok = {true};
    Timer timer = new Timer(200, null);
    timer.addActionListener(e -> {
      JDialog dialog = null;
      for (Window window : Window.getWindows()) {
        if (window instanceof JDialog d && d.isShowing()) dialog = d;
      }
      if (dialog == null) return;
      timer.stop();
      JComboBox<?> combo = find(dialog, JComboBox.class);
      List<String> items = new ArrayList<>();
      for (int i = 0; i < combo.getItemCount(); i++) items.add(String.valueOf(combo.getItemAt(i)));
      System.out.println("dialog: " + dialog.getTitle() + ", " + labelOf(dialog, combo) + " " + items);
      combo.setSelectedItem(name);
      button(dialog, "OK").doClick();
      if (dialog.isDisplayable()) {
        for (Component c : components(dialog)) {
          if (c instanceof JLabel l && l.getLabelFor() == null && l.getText() != null && !l.getText().isEmpty()) System.out.println("error: " + l.getText());
        }
        ok[0] = false;
        button(dialog, "Cancel").doClick();
      }
    });
    timer.start();
    add.doClick();
    return ok[0];
  }

  private static boolean set(Component tab, String label, String value) {
    for (Component c : components(tab)) {
      if (c instanceof JCheckBox box && box.getText().startsWith(label)) {
        box.setSelected(Boolean.parseBoolean(value));
        return true;
      }
      if (c instanceof JLabel l && l.getText() != null && l.getText().startsWith(label) && l.getLabelFor() != null) {
        JTextComponent field = find(l.getLabelFor(), JTextComponent.class);
        if (field != null) {
          field.setText(value);
          return true;
        }
      }
    }
    return false;
  }

  /** Each tab with the values of its labeled fields and check boxes, the selected tab starred. */
  private static void print(JComponent component) {
    JTabbedPane tabs = find(component, JTabbedPane.class);
    for (int i = 0; i < tabs.getTabCount(); i++) {
      StringBuilder line = new StringBuilder(i == tabs.getSelectedIndex() ? "* " : "  ").append(tabs.getTitleAt(i)).append(":");
      for (Component c : components(tabs.getComponentAt(i))) {
        if (c instanceof JLabel l && l.getLabelFor() != null) {
          JComboBox<?> combo = find(l.getLabelFor(), JComboBox.class);
          JTextComponent field = find(l.getLabelFor(), JTextComponent.class);
          Object value = combo != null ? combo.getSelectedItem() : field != null ? field.getText() : null;
          line.append(' ').append(l.getText()).append(' ').append(value).append(';');
        }
        if (c instanceof JCheckBox box) line.append(' ').append(box.getText()).append(' ').append(box.isSelected()).append(';');
      }
      System.out.println(line);
    }
  }

  private static String labelOf(Container root, Component target) {
    for (Component c : components(root)) {
      if (c instanceof JLabel l && l.getLabelFor() != null && SwingUtilities.isDescendingFrom(target, l.getLabelFor())) return l.getText();
    }
    return "";
  }

  private static JButton button(Component root, String text) {
    for (Component c : components(root)) {
      if (c instanceof JButton b && text.equals(b.getText())) return b;
    }
    return null;
  }

  private static boolean fail(String message) {
    System.out.println(message);
    return false;
  }

  private static <T> T find(Component root, Class<T> type) {
    for (Component c : components(root)) {
      if (type.isInstance(c)) return type.cast(c);
    }
    return null;
  }

  private static List<Component> components(Component root) {
    List<Component> result = new ArrayList<>();
    result.add(root);
    if (root instanceof Container container) {
      for (Component child : container.getComponents()) result.addAll(components(child));
    }
    return result;
  }
}
