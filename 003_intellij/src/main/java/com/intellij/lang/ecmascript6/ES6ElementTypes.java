/*
 * Defines the element types that an ES6 parser uses to label composite nodes for imports, exports,
 * type annotations, properties and classes, each held as a shared constant of the interface. The
 * first group is built in place as anonymous JSCompositeElementType subclasses whose construct
 * method wraps a given AST node in the matching PSI implementation. The later constants come from
 * dedicated element type classes. Code elsewhere, such as the completion contributor's
 * FILE_REFERENCES set, refers to these constants directly.
 */
package com.intellij.lang.ecmascript6;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.impl.ES6ExportSpecifierImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6FromClauseImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportDeclarationImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportSpecifierAliasImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportSpecifierImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6ImportedBindingImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6ObjectTypeImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6PropertySignatureImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6SingleTypeImpl;
import com.intellij.lang.ecmascript6.psi.impl.ES6TypeArgumentListImpl;
import com.intellij.lang.ecmascript6.types.ES6ClassElementType;
import com.intellij.lang.ecmascript6.types.ES6ExportDeclarationElementType;
import com.intellij.lang.ecmascript6.types.ES6ExportDefaultAssignmentElementType;
import com.intellij.lang.ecmascript6.types.ES6ExportSpecifierAliasElementType;
import com.intellij.lang.ecmascript6.types.ES6FunctionPropertyElementType;
import com.intellij.lang.ecmascript6.types.ES6PropertyElementType;
import com.intellij.lang.javascript.JSCompositeElementType;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.tree.IElementType;

public interface ES6ElementTypes {
  /**
   * Interface fields are implicitly static and final, so each element type is made once when the
   * interface loads. IntelliJ compares element types by identity, so code must use these constants
   * rather than build new ones with the same name.
   */
  IElementType IMPORT_DECLARATION = new JSCompositeElementType("IMPORT_DECLARATION") {
    @Override
    public JSElement construct(ASTNode node) {
      return new ES6ImportDeclarationImpl(node);
    }
  };
  /**
   * The completion contributor's FILE_REFERENCES set uses this type to tell whether an import
   * declaration already has its source part.
   */
  IElementType FROM_CLAUSE = new JSCompositeElementType("FROM_CLAUSE") {
    @Override
    public JSElement construct(ASTNode node) {
      return new ES6FromClauseImpl(node);
    }
  };
  IElementType IMPORTED_BINDING = new JSCompositeElementType("IMPORTED_BINDING") {
    @Override
    public JSElement construct(ASTNode node) {
      return new ES6ImportedBindingImpl(node);
    }
  };
  IElementType IMPORT_SPECIFIER = new JSCompositeElementType("IMPORT_SPECIFIER") {
    @Override
    public JSElement construct(ASTNode node) {
      return new ES6ImportSpecifierImpl(node);
    }
  };
  IElementType IMPORT_SPECIFIER_ALIAS = new JSCompositeElementType("IMPORT_SPECIFIER_ALIAS") {
    @Override
    public JSElement construct(ASTNode node) {
      return new ES6ImportSpecifierAliasImpl(node);
    }
  };
  IElementType EXPORT_SPECIFIER = new JSCompositeElementType("EXPORT_SPECIFIER") {
    @Override
    public JSElement construct(ASTNode node) {
      return new ES6ExportSpecifierImpl(node);
    }
  };
  /**
   * The string given to each constructor matches the field name, which keeps the two easy to line
   * up when reading a tree dump.
   */
  IElementType SINGLE_TYPE = new JSCompositeElementType("SINGLE_TYPE") {
    @Override
    public JSElement construct(ASTNode node) {
      return new ES6SingleTypeImpl(node);
    }
  };
  IElementType OBJECT_TYPE = new JSCompositeElementType("OBJECT_TYPE") {
    @Override
    public JSElement construct(ASTNode node) {
      return new ES6ObjectTypeImpl(node);
    }
  };
  IElementType TYPE_ARGUMENT_LIST = new JSCompositeElementType("TYPE_ARGUMENT_LIST") {
    @Override
    public JSElement construct(ASTNode node) {
      return new ES6TypeArgumentListImpl(node);
    }
  };
  IElementType PROPERTY_SIGNATURE = new JSCompositeElementType("PROPERTY_SIGNATURE") {
    @Override
    public JSElement construct(ASTNode node) {
      return new ES6PropertySignatureImpl(node);
    }
  };
  //Expressions:
  ES6PropertyElementType PROPERTY = new ES6PropertyElementType();
  /**
   * The constants from here on are built from their own classes instead of anonymous subclasses,
   * so how their PSI is made is decided in those classes.
   */
  ES6FunctionPropertyElementType FUNCTION_PROPERTY = new ES6FunctionPropertyElementType();

  //ES6 statements:
  ES6ExportDefaultAssignmentElementType EXPORT_DEFAULT_ASSIGNMENT = new ES6ExportDefaultAssignmentElementType();
  /**
   * The class element type is grouped under statements here, next to the export forms.
   */
  ES6ClassElementType CLASS = new ES6ClassElementType();
  ES6ExportDeclarationElementType EXPORT_DECLARATION = new ES6ExportDeclarationElementType();
  ES6ExportSpecifierAliasElementType EXPORT_SPECIFIER_ALIAS = new ES6ExportSpecifierAliasElementType();
}
