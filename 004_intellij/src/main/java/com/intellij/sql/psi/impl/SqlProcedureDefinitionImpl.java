/*
 * Represents a procedure definition in SQL source and exposes it to the database model as its own
 * procedure info and its only prototype. Parameters are read from the direct children of the child
 * parameter list and split into input and output sets. Schema, catalog and package come from the
 * enclosing definition when the procedure sits directly inside one, and from the procedure's own
 * name otherwise. The base class reports a NO_RESULT type and a null return type, so return
 * parameters come only from output parameters unless a subclass overrides getProcedureType and
 * getReturnType.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ProcedureParameterType;
import com.intellij.database.model.ProcedureType;
import com.intellij.database.model.info.DatabaseParameterInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseTypedElementInfo;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlProcedureDefinitionImpl extends SqlStubbedDefinitionImpl<SqlNamedElementStub<?>>
  implements DatabaseProcedureInfo, DatabaseProcedureInfo.Prototype {
  public SqlProcedureDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The stub constructor fixes the element type to SQL_PROCEDURE_DEFINITION; the protected one
   * below lets subclasses supply their own stub element type.
   */
  public SqlProcedureDefinitionImpl(SqlNamedElementStub<?> stub) {
    super(stub, SqlCompositeElementTypes.SQL_PROCEDURE_DEFINITION);
  }

  protected SqlProcedureDefinitionImpl(SqlNamedElementStub<?> stub, SqlDefinitionStubElementType type) {
    super(stub, type);
  }

  /**
   * The name reference of this definition is expected to be a procedure reference.
   */
  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlElementTypes.SQL_PROCEDURE_REFERENCE;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDefinition(this);
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.Func;
  }

  @NotNull
  @Override
  public List<SqlParameterDefinition> getParameters() {
    // Only direct children of the parameter list are scanned, and INPUT_CONDITION keeps the input
    // parameters; with no parameter list the result is an empty list, not null.
    SqlParameterListImpl list = getParameterList();
    return list == null ? ContainerUtil
      .emptyList() : ContainerUtil.filter(PsiTreeUtil.getChildrenOfTypeAsList(list, SqlParameterDefinition.class), DatabaseParameterInfo.INPUT_CONDITION);
  }


  @NotNull
  @Override
  public List<? extends DatabaseParameterInfo> getReturnParameters() {
    SqlParameterListImpl list = getParameterList();
    List<SqlParameterDefinition> outParams = list == null ? ContainerUtil
      .emptyList() : ContainerUtil.filter(PsiTreeUtil.getChildrenOfTypeAsList(list, SqlParameterDefinition.class), DatabaseParameterInfo.OUTPUT_CONDITION);

    // Output parameters take precedence: if any exist, the procedure type and return type are
    // never consulted.
    if (!outParams.isEmpty()) return outParams;

    // The return type is read only when the procedure type reports a result; with the base
    // getReturnType returning null, this class always falls through to the empty list.
    DatabaseTypedElementInfo type = getProcedureType().hasResult() ? getReturnType() : null;
    if (type != null) {
      // Wraps the return type in a synthetic RETURN parameter with an empty name, so callers see
      // the same shape as for output parameters.
      SimpleParameter parameter = new SimpleParameter(this, ProcedureParameterType.RETURN, "", type);
      return Collections.singletonList(parameter);
    }

    return Collections.emptyList();
  }


  /**
   * Hook for subclasses; null means no return type, which makes getReturnParameters empty when
   * there are no output parameters.
   */
  public DatabaseTypedElementInfo getReturnType() {
    return null;
  }

  @Nullable
  @Override
  public String getSchema() {
    // When the parent is a definition, the schema qualifier is taken from the parent's name
    // element, because the procedure's own name is unqualified there.
    SqlDefinition definition = getParentDefinition();
    return SqlImplUtil.getSchemaName(definition == null ? getNameElement() : definition.getNameElement());
  }

  @Nullable
  @Override
  public String getCatalog() {
    SqlDefinition definition = getParentDefinition();
    return SqlImplUtil.getCatalogName(definition == null ? getNameElement() : definition.getNameElement());
  }

  /**
   * The package name is the enclosing definition's name, and null when the procedure is not nested
   * in a definition.
   */
  @Override
  public String getPackage() {
    SqlDefinition definition = getParentDefinition();
    return definition == null ? null : definition.getName();
  }

  /**
   * Fixed to NO_RESULT here; subclasses that return values must override this together with
   * getReturnType.
   */
  @NotNull
  @Override
  public ProcedureType getProcedureType() {
    return ProcedureType.NO_RESULT;
  }

  @Nullable
  private SqlDefinition getParentDefinition() {
    PsiElement parent = getParent();
    if (!(parent instanceof SqlDefinition)) {
      return null;
    }
    return (SqlDefinition)parent;
  }

  /**
   * The definition serves as its only prototype, so it returns itself in a one-element list.
   */
  @NotNull
  @Override
  public List<? extends Prototype> getPrototypes() {
    return Collections.singletonList(this);
  }

  /**
   * Returns an empty string, not null, because this definition carries no remarks.
   */
  @Override
  public String getRemarks() {
    return "";
  }

  @Nullable
  private SqlParameterListImpl getParameterList() {
    // Takes the first direct child of this type, and null when there is none.
    return PsiTreeUtil.getChildOfType(this, SqlParameterListImpl.class);
  }
}
