/*
 * Declares the element types that the TypeScript parser uses for the nodes of a TypeScript syntax
 * tree. TS_FILE is the root type of a file. Two composite types build a fresh PSI wrapper from an
 * AST node when asked. Each remaining constant is a stub element type that pairs a stub class with
 * its PSI interface, so that element can be kept in stub indexes and rebuilt without parsing the
 * file again. Interface fields are implicitly public static final, so each type is created once,
 * when the interface is first initialized, and is shared by every caller.
 */
package com.intellij.lang.typescript;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSCompositeElementType;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionType;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptExportAssignmentStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImplicitModuleStub;
import com.intellij.lang.typescript.psi.impl.TypeScriptEntityNameImpl;
import com.intellij.lang.typescript.psi.impl.TypeScriptExternalModuleReferenceImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImportStatementStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptIndexSignatureStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptObjectTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptPropertySignatureStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptSingleTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTupleTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeArgumentListStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterListStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptUnionTypeStub;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.lang.javascript.types.TypeScriptExportAssignmentElementType;
import com.intellij.lang.javascript.types.TypeScriptImplicitModuleElementType;
import com.intellij.lang.javascript.types.TypeScriptImportStatementElementType;
import com.intellij.lang.javascript.types.TypeScriptIndexSignatureElementType;
import com.intellij.lang.javascript.types.TypeScriptObjectTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptParameterElementType;
import com.intellij.lang.javascript.types.TypeScriptPropertySignatureElementType;
import com.intellij.lang.javascript.types.TypeScriptSingleTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptTupleTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptTypeArgumentListElementType;
import com.intellij.lang.javascript.types.TypeScriptTypeParameterElementType;
import com.intellij.lang.javascript.types.TypeScriptTypeParameterListElementType;
import com.intellij.lang.javascript.types.TypeScriptUnionTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptVariableElementType;
import com.intellij.psi.tree.IElementType;

public interface TypeScriptElementTypes {
  /**
   * Built from the TypeScript dialect known to the JavaScript support loader, so TypeScript files
   * reuse the JavaScript file element type but are tagged with their own language.
   */
  JSFileElementType TS_FILE = JSFileElementType.create(JavaScriptSupportLoader.TYPESCRIPT);

  /**
   * A plain composite type with no stub, so these nodes exist only in a parsed tree, and construct
   * returns a new wrapper each time it is called with a node.
   */
  IElementType EXTERNAL_MODULE_REFERENCE = new JSCompositeElementType("EXTERNAL_MODULE_REFERENCE") {
    @Override
    public JSElement construct(final ASTNode node) {
      return new TypeScriptExternalModuleReferenceImpl(node);
    }
  };

  /**
   * Same pattern as above: each call to construct wraps the given node in a new entity-name
   * implementation, and nothing is stored in stubs.
   */
  IElementType ENTITY_NAME = new JSCompositeElementType("ENTITY_NAME") {
    @Override
    public JSElement construct(final ASTNode node) {
      return new TypeScriptEntityNameImpl(node);
    }
  };
  /**
   * Variables and parameters get TypeScript-specific element types but keep the JavaScript stub
   * and PSI types, so code written against JSVariableStub or JSParameterStub also handles them.
   */
  JSStubElementType<JSVariableStub<JSVariable>, JSVariable> TYPESCRIPT_VARIABLE = new TypeScriptVariableElementType();
  JSStubElementType<JSParameterStub, JSParameter> TYPESCRIPT_PARAMETER = new TypeScriptParameterElementType();
  /**
   * Import statements are stubbed, so they can be read from the index without reparsing the file.
   */
  JSStubElementType<TypeScriptImportStatementStub, TypeScriptImportStatement> IMPORT_STATEMENT = new TypeScriptImportStatementElementType();

  /**
   * Object, tuple and union types and property signatures each have their own stub pair, so type
   * annotations are available from stubs as well.
   */
  JSStubElementType<TypeScriptObjectTypeStub, TypeScriptObjectType> OBJECT_TYPE = new TypeScriptObjectTypeElementType();
  JSStubElementType<TypeScriptTupleTypeStub, TypeScriptTupleType> TUPLE_TYPE = new TypeScriptTupleTypeElementType();
  JSStubElementType<TypeScriptUnionTypeStub, TypeScriptUnionType> UNION_TYPE = new TypeScriptUnionTypeElementType();
  JSStubElementType<TypeScriptPropertySignatureStub, TypeScriptPropertySignature> PROPERTY_SIGNATURE = new TypeScriptPropertySignatureElementType();

  /**
   * The type parameter list and each parameter inside it are separate stub types, so a list stub
   * holds its parameters as child stubs.
   */
  JSStubElementType<TypeScriptTypeParameterListStub, TypeScriptTypeParameterList> TYPE_PARAMETER_LIST = new TypeScriptTypeParameterListElementType();
  JSStubElementType<TypeScriptTypeParameterStub, TypeScriptTypeParameter> TYPE_PARAMETER = new TypeScriptTypeParameterElementType();

  /**
   * A single type reference in a type position, stored as its own stub.
   */
  JSStubElementType<TypeScriptSingleTypeStub, TypeScriptSingleType> SINGLE_TYPE = new TypeScriptSingleTypeElementType();

  /**
   * Type arguments at a use site get a separate list type from the type parameters at a
   * declaration.
   */
  JSStubElementType<TypeScriptTypeArgumentListStub, TypeScriptTypeArgumentList> TYPE_ARGUMENT_LIST = new TypeScriptTypeArgumentListElementType();
  /**
   * The implicit module, the export assignment and the index signature each also pair a dedicated
   * stub with its PSI interface.
   */
  JSStubElementType<TypeScriptImplicitModuleStub, TypeScriptImplicitModule> IMPLICIT_MODULE = new TypeScriptImplicitModuleElementType();
  JSStubElementType<TypeScriptExportAssignmentStub, TypeScriptExportAssignment> EXPORT_ASSIGNMENT = new TypeScriptExportAssignmentElementType();
  JSStubElementType<TypeScriptIndexSignatureStub, TypeScriptIndexSignature> INDEX_SIGNATURE = new TypeScriptIndexSignatureElementType();

}
