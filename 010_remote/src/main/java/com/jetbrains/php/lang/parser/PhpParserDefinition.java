/*
 * Connects PHP to the IntelliJ platform's parsing pipeline. The platform asks this definition for
 * a lexer and a parser, builds a syntax tree whose root node has the FILE element type, and then
 * calls createElement for composite nodes and createFile for the file itself. The comment and
 * string token sets tell the platform which tokens are comments or string literals. No fields are
 * kept, so every call works only from its arguments and shared constants.
 */
package com.jetbrains.php.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.PhpDocCommentImpl;
import com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags.PhpDocTagImpl;
import com.jetbrains.php.lang.lexer.PhpLexer;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpFileImpl;
import com.jetbrains.php.lang.psi.elements.impl.ConstantImpl;
import com.jetbrains.php.lang.psi.elements.impl.FieldImpl;
import com.jetbrains.php.lang.psi.elements.impl.FunctionImpl;
import com.jetbrains.php.lang.psi.elements.impl.FunctionReferenceImpl;
import com.jetbrains.php.lang.psi.elements.impl.MethodImpl;
import com.jetbrains.php.lang.psi.elements.impl.MethodReferenceImpl;
import com.jetbrains.php.lang.psi.elements.impl.ParameterImpl;
import com.jetbrains.php.lang.psi.elements.impl.ParameterListImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpClassImpl;
import com.jetbrains.php.lang.psi.elements.impl.PhpPsiElementImpl;

import org.jetbrains.annotations.NotNull;

/**
 * How PHP files are lexed, parsed and turned into elements.
 */
public class PhpParserDefinition implements ParserDefinition {
  @Override
  @NotNull
  public Lexer createLexer(Project project) {
    // A new lexer instance is created on each call, so callers never share one lexer object.
    return new PhpLexer();
  }

  @Override
  public PsiParser createParser(Project project) {
    // A new parser instance is created on each call, matching the lexer above.
    return new PhpParser();
  }

  @Override
  public IFileElementType getFileNodeType() {
    // The element type of the root node for every parsed PHP file.
    return PhpElementTypes.FILE;
  }

  @Override
  @NotNull
  public TokenSet getCommentTokens() {
    return PhpTokenTypes.COMMENTS;
  }

  @Override
  @NotNull
  public TokenSet getStringLiteralElements() {
    return PhpTokenTypes.STRINGS;
  }

  @Override
  @NotNull
  public PsiElement createElement(ASTNode node) {
    // Element types are compared by identity against the PhpElementTypes constants, and the first
    // match wins.
    IElementType type = node.getElementType();
    if (type == PhpElementTypes.CLASS) {
      return new PhpClassImpl(node);
    }
    if (type == PhpElementTypes.CLASS_METHOD) {
      return new MethodImpl(node);
    }
    // Named functions and closures share one implementation, so a CLOSURE node also yields a
    // FunctionImpl.
    if (type == PhpElementTypes.FUNCTION || type == PhpElementTypes.CLOSURE) {
      return new FunctionImpl(node);
    }
    if (type == PhpElementTypes.PARAMETER_LIST) {
      return new ParameterListImpl(node);
    }
    if (type == PhpElementTypes.PARAMETER) {
      return new ParameterImpl(node);
    }
    // Class fields and class constants both become FieldImpl, while top-level constants get
    // ConstantImpl below.
    if (type == PhpElementTypes.CLASS_FIELD || type == PhpElementTypes.CLASS_CONSTANT) {
      return new FieldImpl(node);
    }
    if (type == PhpElementTypes.CONSTANT) {
      return new ConstantImpl(node);
    }
    if (type == PhpElementTypes.FUNCTION_CALL) {
      return new FunctionReferenceImpl(node);
    }
    if (type == PhpElementTypes.METHOD_REFERENCE) {
      return new MethodReferenceImpl(node);
    }
    if (type == PhpElementTypes.PHP_DOC_COMMENT) {
      return new PhpDocCommentImpl(node);
    }
    if (type == PhpElementTypes.PHP_DOC_TAG) {
      return new PhpDocTagImpl(node);
    }
    // Any node type not matched above falls back to the generic element, so this method never
    // returns null.
    return new PhpPsiElementImpl(node);
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    // Builds the file-level element from the view provider; the platform places it above the tree
    // whose root node has the FILE type.
    return new PhpFileImpl(viewProvider);
  }
}
