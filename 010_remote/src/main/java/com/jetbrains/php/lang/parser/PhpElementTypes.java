package com.jetbrains.php.lang.parser;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.jetbrains.php.lang.PhpLanguage;

/**
 * The composite elements of PHP files.
 */
public interface PhpElementTypes {
  IFileElementType FILE = new IFileElementType("PHP_FILE", PhpLanguage.INSTANCE);
  IElementType NAMESPACE = new IElementType("NAMESPACE", PhpLanguage.INSTANCE);
  IElementType USE_LIST = new IElementType("USE_LIST", PhpLanguage.INSTANCE);
  IElementType CLASS = new IElementType("CLASS", PhpLanguage.INSTANCE);
  IElementType CLASS_REFERENCE = new IElementType("CLASS_REFERENCE", PhpLanguage.INSTANCE);
  IElementType CLASS_METHOD = new IElementType("CLASS_METHOD", PhpLanguage.INSTANCE);
  IElementType CLASS_FIELDS = new IElementType("CLASS_FIELDS", PhpLanguage.INSTANCE);
  IElementType PARAMETER_LIST = new IElementType("PARAMETER_LIST", PhpLanguage.INSTANCE);
  IElementType GROUP_STATEMENT = new IElementType("GROUP_STATEMENT", PhpLanguage.INSTANCE);
  IElementType STATEMENT = new IElementType("STATEMENT", PhpLanguage.INSTANCE);
  IElementType PHP_DOC_COMMENT = new IElementType("PHP_DOC_COMMENT", PhpLanguage.INSTANCE);
  IElementType PHP_DOC_TAG = new IElementType("PHP_DOC_TAG", PhpLanguage.INSTANCE);
  IElementType PHP_DOC_TAG_VALUE = new IElementType("PHP_DOC_TAG_VALUE", PhpLanguage.INSTANCE);
}
