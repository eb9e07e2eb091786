/*
 * Represents a stored-procedure parameter: a typed field whose parent is a DatabaseProcedure, plus
 * a parameter kind and a position index. It persists as its own "parameter" element, which holds
 * the inherited attributes plus type and index. Parameters sort so that ordinary ones come before
 * return or result ones, and each group is ordered by index.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.ProcedureParameterType;
import com.intellij.database.model.info.DatabaseParameterInfo;
import com.intellij.database.model.info.DatabaseTypedElementInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseParameter extends DatabaseFieldBase<DatabaseProcedure> implements
                                                                                       DatabaseParameterInfo, Comparable<DatabaseParameter> {
  @NonNls
  static final String ELEMENT_NAME = "parameter";

  private ProcedureParameterType myParameterType;
  private int myIndex;

  public DatabaseParameter(ProcedureParameterType parameterType,
                           String colName,
                           String sqlType,
                           int jdbcType,
                           int precision,
                           int scale,
                           boolean nullable,
                           DatabaseProcedure parent)
  {
    super(colName, sqlType, jdbcType, precision, scale, nullable, parent);
    setParameterType(parameterType);
  }

  public DatabaseParameter(ProcedureParameterType parameterType, String colName, @Nullable DatabaseTypedElementInfo typeInfo, DatabaseProcedure parent) {
    super(colName, typeInfo, parent);
    setParameterType(parameterType);
  }

  /**
   * Opens the node here because the base class writes only bare attributes. The type is stored by
   * its ID and is left out when null.
   */
  public void serialize(HierarchicalStreamWriter serializer) {
    serializer.startNode(ELEMENT_NAME);
    super.serialize(serializer);
    if (myParameterType != null) serializer.addAttribute("type", String.valueOf(myParameterType.getID()));
    serializer.addAttribute("index", String.valueOf(myIndex));

    serializer.endNode();
  }

  public void deserialize(HierarchicalStreamReader xmlReader) {
    // A node with any other name is ignored and this object is left unchanged.
    if (!ELEMENT_NAME.equals(xmlReader.getNodeName())) return;
    super.deserialize(xmlReader);
    // A missing or unparseable type falls back to IN's ID, and a missing index reads as -1.
    myParameterType = ProcedureParameterType.findByID(StringUtil.parseInt(xmlReader.getAttribute("type"), ProcedureParameterType.IN.getID()));
    myIndex = StringUtil.parseInt(xmlReader.getAttribute("index"), -1);
  }

  public DatabaseProcedure getProcedure() {
    return myParent;
  }

  public void setParameterType(ProcedureParameterType type) {
    myParameterType = type;
  }

  public ProcedureParameterType getParameterType() {
    return myParameterType;
  }

  public int getIndex() {
    return myIndex;
  }

  public void setIndex(int index) {
    myIndex = index;
  }

  @NotNull
  @NonNls
  public String toString() {
    return "Parameter{" + myParameterType + " " + myName + "}";
  }

  /**
   * The group test comes before the index: a RETURN at index 0 sorts after an IN at index 3, while
   * within one group index 1 comes before index 2.
   */
  public int compareTo(@NotNull DatabaseParameter o) {
    if (!myParameterType.isReturnOrResult() && o.myParameterType.isReturnOrResult()) return -1;
    if (myParameterType.isReturnOrResult() && !o.myParameterType.isReturnOrResult()) return 1;
    return myIndex - o.myIndex;
  }
}
