// Part of the host stand-in: `highlight FILE` runs the host's highlighting pass of annotators over the file: each
// element, from the file's first down, is given to the annotators registered for its language (com.intellij.annotator,
// with those of the languages it is a dialect of); each annotation that sets text attributes is printed: range, text,
// the key of its attributes and its message.
package host.verbs;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostFiles;
import host.Verb;

import java.util.ArrayList;
import java.util.List;

public class HighlightVerb implements Verb {
  private static final LanguageExtension<Annotator> ANNOTATORS = new LanguageExtension<>("com.intellij.annotator");

  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 1) {
      System.err.println("usage: highlight FILE");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile == null) return 1;
    List<Annotation> annotations = new ArrayList<>();
    AnnotationHolder holder = (severity, range, message, tooltip) -> {
      Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, tooltip);
      annotations.add(annotation);
      return annotation;
    };
    List<Annotator> annotators = ANNOTATORS.allForLanguage(psiFile.getLanguage());
    annotate(psiFile, annotators, holder);
    String text = psiFile.getText();
    for (Annotation annotation : annotations) {
      if (annotation.getTextAttributes() == null) continue;
      TextRange range = new TextRange(annotation.getStartOffset(), annotation.getEndOffset());
      System.out.println(HostFiles.range(range) + " " + HostFiles.quote(range.substring(text)) + " " +
                         annotation.getTextAttributes().getExternalName() + (annotation.getMessage() == null ? "" : " " + annotation.getMessage()));
    }
    return 0;
  }

  private static void annotate(PsiElement element, List<Annotator> annotators, AnnotationHolder holder) {
    for (Annotator annotator : annotators) annotator.annotate(element, holder);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) annotate(child, annotators, holder);
  }
}
