// Part of the host stand-in: the plain text language, which the files no language reads are of (a .map file, ...): one
// token over the whole text, so that such a file is an element too (a file to rename or move, a place to search).
package host;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public class PlainTextParserDefinition implements ParserDefinition {
  /**
   * A new Language with the ID TEXT, not the platform's PlainTextLanguage.INSTANCE, so comparisons
   * with that instance fail for these files.
   */
  public static final Language LANGUAGE = new Language("TEXT") {
  };
  private static final IFileElementType FILE = new IFileElementType("PLAIN_TEXT_FILE", LANGUAGE);
  private static final IElementType TEXT = new IElementType("PLAIN_TEXT", LANGUAGE);

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new LexerBase() {
      private CharSequence myBuffer = "";
      private int myStart;
      private int myEnd;

      @Override
      public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
        myBuffer = buffer;
        myStart = startOffset;
        myEnd = endOffset;
      }

      @Override
      public int getState() {
        return 0;
      }

      @Override
      public IElementType getTokenType() {
        return myStart < myEnd ? TEXT : null;
      }

      @Override
      public int getTokenStart() {
        return myStart;
      }

      @Override
      public int getTokenEnd() {
        return myEnd;
      }

      @Override
      public void advance() {
        myStart = myEnd;
      }

      @Override
      public @NotNull CharSequence getBufferSequence() {
        return myBuffer;
      }

      @Override
      public int getBufferEnd() {
        return myEnd;
      }
    };
  }

  @Override
  public PsiParser createParser(Project project) {
    return (root, builder) -> {
      com.intellij.lang.PsiBuilder.Marker file = builder.mark();
      while (!builder.eof()) builder.advanceLexer();
      file.done(root);
      return builder.getTreeBuilt();
    };
  }

  @Override
  public IFileElementType getFileNodeType() {
    return FILE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    return TokenSet.EMPTY;
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return TokenSet.EMPTY;
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    return new ASTWrapperPsiElement(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // A plain PsiFileBase, not a PsiPlainTextFile like the platform's plain text files, so
    // instanceof PsiPlainTextFile is false here.
    return new PsiFileBase(viewProvider, LANGUAGE) {
      @Override
      public @NotNull FileType getFileType() {
        return PlainTextFileType.INSTANCE;
      }
    };
  }
}
