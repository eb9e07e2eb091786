// Part of the host stand-in: `lex FILE` prints the tokens of the file, one a line (type, range, text), as the lexer of
// the parser definition registered for the language the file is parsed in (its type's, or a substitutor's) makes them.
package host.verbs;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiManager;
import host.HostFiles;
import host.Verb;

import java.util.List;

public class LexVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    if (args.size() != 1) {
      System.err.println("usage: lex FILE");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    FileType type = file.getFileType();
    FileViewProvider provider = PsiManager.getInstance(project).findViewProvider(file);
    Language language = provider == null ? null : provider.getBaseLanguage();
    ParserDefinition definition = language == null ? null : LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) {
      System.err.println("no lexer for " + file.getName() + " (file type " + type.getName() + ")");
      return 1;
    }
    String text = VfsUtilCore.loadText(file);
    Lexer lexer = definition.createLexer(project);
    lexer.start(text);
    while (lexer.getTokenType() != null) {
      TextRange range = new TextRange(lexer.getTokenStart(), lexer.getTokenEnd());
      System.out.println(lexer.getTokenType() + " " + HostFiles.range(range) + " " + HostFiles.quote(lexer.getTokenSequence()));
      lexer.advance();
    }
    return 0;
  }
}
