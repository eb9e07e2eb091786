// Part of the host stand-in: `inspect FILE [onTheFly] [fix=TEXT@OFFSET]` runs the inspections registered by
// <localInspection> for the language of the file (or a language it is a dialect of), those the project's inspection
// profile has on and with its options (host.InspectionProfile), as the host does: each builds its visitor for the file
// and every element of the file accepts it. Each problem is printed with its range, the text there, the inspection's
// short name and the message, its fixes under it. The run is a batch run (Code | Inspect Code) unless onTheFly says it
// is the editor's. fix=TEXT@OFFSET applies the fix TEXT of a problem whose range holds OFFSET, in a write command (a fix
// that is an intention too as the editor does: in an editor of the file, the caret at the problem), and prints the
// file's text after.
package host.verbs;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalInspectionEP;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostFiles;
import host.InspectionProfile;
import host.PluginRegistry;
import host.Verb;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class InspectVerb implements Verb {
  private record Problem(String inspection, ProblemDescriptor descriptor, TextRange range) {
  }

  @Override
  public int run(Project project, List<String> args) throws Exception {
    String path = null;
    String fix = null;
    boolean onTheFly = false;
    for (String arg : args) {
      if (arg.equals("onTheFly")) onTheFly = true;
      else if (arg.startsWith("fix=") && arg.contains("@")) fix = arg.substring(4);
      else if (path == null) path = arg;
      else path = "";
    }
    if (path == null || path.isEmpty()) {
      System.err.println("usage: inspect FILE [onTheFly] [fix=TEXT@OFFSET]");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, path);
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile == null) {
      System.err.println("no parser for " + file.getName());
      return 1;
    }
    InspectionProfile profile = InspectionProfile.load(project);
    List<Problem> problems = new ArrayList<>();
    for (LocalInspectionEP ep : PluginRegistry.getInstance().<LocalInspectionEP>getExtensions("com.intellij.localInspection", project)) {
      boolean forLanguage = ep.language == null || ep.language.isEmpty() || psiFile.getLanguage().isKindOf(ep.language);
      if (!forLanguage || !profile.isEnabled(ep)) continue;
      LocalInspectionTool tool = profile.createTool(ep);
      ProblemsHolder holder = new ProblemsHolder(psiFile, onTheFly);
      visit(psiFile.getNode(), tool.buildVisitor(holder, onTheFly, new LocalInspectionToolSession(psiFile, 0, psiFile.getTextLength())));
      for (ProblemDescriptor descriptor : holder.getResults()) {
        TextRange range = descriptor.getPsiElement().getTextRange();
        TextRange inElement = descriptor.getTextRangeInElement();
        problems.add(new Problem(ep.getShortName(), descriptor, inElement == null ? range : inElement.shiftRight(range.getStartOffset())));
      }
    }
    problems.sort(Comparator.comparingInt((Problem p) -> p.range.getStartOffset()).thenComparing(Problem::inspection));
    for (Problem problem : problems) {
      System.out.println(HostFiles.range(problem.range) + " " + HostFiles.quote(problem.range.substring(psiFile.getText())) + " " +
                         problem.inspection + ": " + problem.descriptor.getDescriptionTemplate());
      for (LocalQuickFix quickFix : problem.descriptor.getFixes()) System.out.println("    fix: " + quickFix.getName());
    }
    if (fix == null) return 0;
    String text = fix.substring(0, fix.lastIndexOf('@'));
    int offset = Integer.parseInt(fix.substring(fix.lastIndexOf('@') + 1));
    for (Problem problem : problems) {
      if (!problem.range.containsOffset(offset)) continue;
      for (LocalQuickFix quickFix : problem.descriptor.getFixes()) {
        if (!quickFix.getName().equals(text)) continue;
        if (quickFix instanceof IntentionAction intention) {
          // as the editor does with a fix that is an intention too: in an editor of the file, the caret at the problem
          Editor editor = FileEditorManager.getInstance(project).openTextEditor(new OpenFileDescriptor(project, file, problem.range.getStartOffset()), true);
          if (intention.startInWriteAction()) WriteCommandAction.runWriteCommandAction(project, () -> intention.invoke(project, editor, psiFile));
          else intention.invoke(project, editor, psiFile);
        }
        else {
          WriteCommandAction.runWriteCommandAction(project, () -> quickFix.applyFix(project, problem.descriptor));
        }
        // what the fix left for the event thread to do (the host's editor finishes a fix's template at once) is done first
        if (!java.awt.EventQueue.isDispatchThread()) java.awt.EventQueue.invokeAndWait(() -> { });
        PsiDocumentManager.getInstance(project).commitAllDocuments();
        FileDocumentManager.getInstance().saveAllDocuments();
        System.out.println("applied " + HostFiles.quote(text) + "; the file now:");
        System.out.print(PsiManager.getInstance(project).findFile(file).getText());
        return 0;
      }
    }
    System.err.println("no fix " + HostFiles.quote(text) + " for a problem at " + offset);
    return 1;
  }

  /** Has every element of the tree accept the visitor, parents before children. */
  private static void visit(ASTNode node, PsiElementVisitor visitor) {
    node.getPsi().accept(visitor);
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) visit(child, visitor);
  }
}
