// Part of the host stand-in: `typeinfo FILE OFFSET` does what the host's "Expression Type" quick info does: asks the
// expression type providers registered for the file's language (<codeInsight.typeInfo>) for the expressions at OFFSET and
// prints each, innermost first, with its range and the type the provider gives (its HTML as the popup shows it, as text).
package host.verbs;

import com.intellij.lang.ExpressionTypeProvider;
import com.intellij.lang.LanguageExpressionTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostFiles;
import host.Verb;

import java.util.List;

public class TypeinfoVerb implements Verb {
  @SuppressWarnings("unchecked")
  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 2) {
      System.err.println("usage: typeinfo FILE OFFSET");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    PsiElement elementAt = psiFile == null ? null : psiFile.findElementAt(Integer.parseInt(args.get(1)));
    if (elementAt == null) {
      System.err.println("no element at offset " + args.get(1) + " of " + args.get(0));
      return 1;
    }
    List<ExpressionTypeProvider> providers = LanguageExpressionTypes.INSTANCE.allForLanguage(psiFile.getLanguage());
    for (ExpressionTypeProvider provider : providers) {
      List<PsiElement> expressions = provider.getExpressionsAt(elementAt);
      if (expressions.isEmpty()) {
        System.err.println(provider.getErrorHint());
        continue;
      }
      for (PsiElement expression : expressions) {
        System.out.println(HostFiles.quote(expression.getText()) + " " + HostFiles.range(expression.getTextRange()) + ": " +
                           StringUtil.unescapeXml(provider.getInformationHint(expression).replaceAll("<[^>]*>", "")));
      }
      return 0;
    }
    if (providers.isEmpty()) System.err.println("no expression type provider for " + psiFile.getLanguage().getID());
    return 1;
  }
}
