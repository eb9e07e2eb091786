// Part of the host stand-in: `annotate FILE [fix=TEXT@LINE]` opens the file in an editor and runs the external
// annotators registered for its language (<externalAnnotator language=...>) as the host's highlighting does: each
// collects its information from the file and the editor, does its work away from the event thread, and gives its
// annotations on the event thread. Each annotation is printed with its line and column (from 1), range, text,
// severity and message (a file-level one with "file"), its fixes under it. fix=TEXT@LINE invokes the fix TEXT of an
// annotation that starts on the line (0: a file-level one) and prints the file's text after.
package host.verbs;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.ExternalAnnotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostFiles;
import host.Verb;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AnnotateVerb implements Verb {
  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public int run(Project project, List<String> args) throws Exception {
    String path = null;
    String fix = null;
    for (String arg : args) {
      if (arg.startsWith("fix=") && arg.contains("@")) fix = arg.substring(4);
      else path = path == null ? arg : "";
    }
    if (path == null || path.isEmpty()) {
      System.err.println("usage: annotate FILE [fix=TEXT@LINE]");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, path);
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile == null) {
      System.err.println("no parser for " + file.getName());
      return 1;
    }
    FileEditorManager.getInstance(project).openFile(file, true);
    Editor editor = ((TextEditor)FileEditorManager.getInstance(project).getSelectedEditor(file)).getEditor();
    Document document = editor.getDocument();
    List<Annotation> annotations = new ArrayList<>();
    // Unlike the host's annotation holder, this one only collects each annotation with its range,
    // severity, message and tooltip for printing below; nothing is highlighted in the editor.
    AnnotationHolder holder = (severity, range, message, tooltip) -> {
      Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, tooltip);
      annotations.add(annotation);
      return annotation;
    };
    for (ExternalAnnotator annotator : new LanguageExtension<ExternalAnnotator>("com.intellij.externalAnnotator").allForLanguage(psiFile.getLanguage())) {
      // The third argument, hasErrors, is always false here, whereas the host's highlighting
      // passes whether the file already has errors, so an annotator that skips files with errors
      // still runs on them.
      Object info = ApplicationManager.getApplication().runReadAction(
        (com.intellij.openapi.util.Computable<Object>)() -> annotator.collectInformation(psiFile, editor, false));
      if (info == null) continue;
      Object result = java.util.concurrent.CompletableFuture.supplyAsync(() -> annotator.doAnnotate(info)).get();
      ApplicationManager.getApplication().invokeAndWait(() -> annotator.apply(psiFile, result, holder));
    }
    annotations.sort(Comparator.comparing(Annotation::isFileLevelAnnotation).reversed().thenComparingInt(Annotation::getStartOffset));
    for (Annotation annotation : annotations) {
      TextRange range = new TextRange(annotation.getStartOffset(), annotation.getEndOffset());
      String where = annotation.isFileLevelAnnotation() ? "file"
        : position(document, range.getStartOffset()) + " " + HostFiles.range(range) + " " + HostFiles.quote(range.substring(document.getText()));
      System.out.println(where + " " + severity(annotation.getSeverity()) + " " + annotation.getMessage());
      for (IntentionAction action : annotation.getFixes()) System.out.println("    fix: " + action.getText());
    }
    if (fix == null) return 0;
    String text = fix.substring(0, fix.lastIndexOf('@'));
    int line = Integer.parseInt(fix.substring(fix.lastIndexOf('@') + 1));
    IntentionAction action = findFix(annotations, document, text, line);
    if (action == null) {
      System.err.println("no fix " + HostFiles.quote(text) + " of an annotation on line " + line);
      return 1;
    }
    ApplicationManager.getApplication().invokeAndWait(() -> {
      if (action.startInWriteAction()) WriteCommandAction.runWriteCommandAction(project, () -> action.invoke(project, editor, psiFile));
      else action.invoke(project, editor, psiFile);
    });
    FileDocumentManager.getInstance().saveAllDocuments();
    System.out.println("invoked " + HostFiles.quote(text) + "; the file now:");
    System.out.print(document.getText());
    return 0;
  }

  private static @Nullable IntentionAction findFix(List<Annotation> annotations, Document document, String text, int line) {
    for (Annotation annotation : annotations) {
      boolean onLine = line == 0 ? annotation.isFileLevelAnnotation()
                                 : !annotation.isFileLevelAnnotation() && document.getLineNumber(annotation.getStartOffset()) + 1 == line;
      if (!onLine) continue;
      for (IntentionAction action : annotation.getFixes()) {
        if (action.getText().equals(text)) return action;
      }
    }
    return null;
  }

  private static String position(@NotNull Document document, int offset) {
    int line = document.getLineNumber(offset);
    return (line + 1) + ":" + (offset - document.getLineStartOffset(line) + 1);
  }

  private static String severity(@NotNull HighlightSeverity severity) {
    return severity.getName().replace(' ', '_');
  }
}
