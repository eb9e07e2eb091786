// Part of the host stand-in: `refactor introduceParameter|extractInterface|extractSuperclass FILE START[-END] [STEP...]`
// runs the refactoring that the language's refactoring support (<lang.refactoringSupport>) gives, as its action does in
// an editor of the file with the caret at START (the range up to END selected). Its dialog is real Swing (a display is
// needed: Xvfb): each STEP does what a person does in it: LABEL=VALUE types VALUE into the field labeled LABEL, TEXT
// clicks the check box of that text, screenshot=FILE saves a PNG of the dialog; then the dialog's title and check boxes
// are printed and OK is pressed (a dialog that refuses the values prints its error and is cancelled). Prints the file
// after.
package host.verbs;

import com.intellij.lang.LanguageRefactoringSupport;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.refactoring.RefactoringActionHandler;
import host.HostFiles;
import host.UiSteps;
import host.Verb;

import javax.swing.*;
import javax.swing.text.JTextComponent;
import java.awt.*;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RefactorVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    if (args.size() < 3) {
      System.err.println("usage: refactor introduceParameter|extractInterface|extractSuperclass FILE START[-END] [LABEL=VALUE|TEXT|screenshot=FILE]...");
      return 2;
    }
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println("the refactoring's dialog needs a display (DISPLAY is not set; start Xvfb)");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(1));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    RefactoringSupportProvider provider = LanguageRefactoringSupport.INSTANCE.forLanguage(psiFile.getLanguage());
    RefactoringActionHandler handler = provider == null ? null : switch (args.get(0)) {
      case "introduceParameter" -> provider.getIntroduceParameterHandler();
      case "extractInterface" -> provider.getExtractInterfaceHandler();
      case "extractSuperclass" -> provider.getExtractSuperClassHandler();
      default -> null;
    };
    if (handler == null) {
      System.err.println("no refactoring " + args.get(0) + " for " + psiFile.getLanguage().getID());
      return 1;
    }
    String[] range = args.get(2).split("-");
    int start = Integer.parseInt(range[0]);
    Editor editor = HostFiles.openEditor(project, file, start, range.length > 1 ? Integer.parseInt(range[1]) : start);
    List<String> steps = args.subList(3, args.size());
    Timer timer = new Timer(200, null);
    timer.addActionListener(e -> {
      for (Window window : Window.getWindows()) {
        if (window instanceof JDialog dialog && window.isShowing()) {
          timer.stop();
          fill(dialog, steps);
          return;
        }
      }
    });
    timer.start();
    SwingUtilities.invokeAndWait(() -> handler.invoke(project, editor, psiFile, HostFiles.dataContext(project, editor, psiFile)));
    timer.stop();
    HostFiles.printFiles(project, List.of(file));
    return 0;
  }

  private static void fill(JDialog dialog, List<String> steps) {
    List<Component> all = components(dialog);
    for (String step : steps) {
      if (step.startsWith("screenshot=")) {
        UiSteps.screenshot(dialog, new File(step.substring("screenshot=".length())));
        continue;
      }
      int eq = step.indexOf('=');
      boolean done = false;
      for (Component c : all) {
        if (eq > 0 && c instanceof JLabel label && label.getText() != null && label.getText().startsWith(step.substring(0, eq)) &&
            label.getLabelFor() instanceof JTextComponent field) {
          field.setText(step.substring(eq + 1));
          done = true;
        }
        else if (eq < 0 && c instanceof AbstractButton box && step.equals(box.getText())) {
          box.doClick();
          done = true;
        }
      }
      if (!done) System.err.println("no field or check box " + step);
    }
    System.out.println("dialog: " + dialog.getTitle());
    for (Component c : all) {
      if (c instanceof JCheckBox box) System.out.println("  [" + (box.isSelected() ? "x" : " ") + "] " + box.getText());
    }
    click(all, "OK");
    if (dialog.isDisplayable()) {
      for (Component c : all) {
        if (c instanceof JLabel label && label.getLabelFor() == null && label.getText() != null && !label.getText().isEmpty() &&
            label.getParent() != null && label.getParent().getLayout() instanceof FlowLayout) {
          System.out.println("error: " + label.getText());
        }
      }
      click(all, "Cancel");
    }
  }

  private static void click(List<Component> components, String text) {
    for (Component c : components) {
      if (c instanceof JButton button && text.equals(button.getText())) {
        button.doClick();
        return;
      }
    }
  }

  private static List<Component> components(Component root) {
    List<Component> result = new ArrayList<>(List.of(root));
    if (root instanceof Container container) {
      for (Component child : container.getComponents()) result.addAll(components(child));
    }
    return result;
  }
}
