/*
 * Describes one stored procedure or function of a data source by its name, schema, catalog,
 * package, procedure type and remarks, plus any number of prototypes, each an ordered parameter
 * list. serialize writes a "procedure" element with one "prototype" child per prototype, and
 * deserialize reads that element back and appends each prototype it finds. The prototypes live in
 * a State object held in a volatile field, which updateState swaps as a whole. Identity for equals
 * and hashCode comes only from name, package, schema, catalog and data source.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.ProcedureParameterType;
import com.intellij.database.model.ProcedureType;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SmartList;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class DatabaseProcedure implements DatabaseProcedureInfo {

  @NonNls
  static final String ELEMENT_NAME = "procedure";
  @NonNls
  static final String PROTO_ELEMENT_NAME = "prototype";

  private String myName;
  private String mySchema;
  private String myCatalog;
  private String myPackage;
  private ProcedureType myProcedureType;
  private String myRemarks;

  private final DataSourceInfo myDataSource;

  /**
   * Readers copy this field into a local first, as serialize does, so a concurrent updateState
   * cannot mix two State objects within one pass; addPrototype appends to whichever State is
   * current.
   */
  private volatile State myState = new State();

  public DatabaseProcedure(DataSourceInfo dataSource) {
    myDataSource = dataSource;
  }

  public DatabaseProcedure(String name, String schema, String catalog, String packageName, ProcedureType type, DataSourceInfo dataSource) {
    myName = DbUtil.intern(name);
    mySchema = DbUtil.intern(schema);
    myCatalog = DbUtil.intern(catalog);
    myPackage = DbUtil.intern(packageName, null);
    myProcedureType = type;
    myDataSource = dataSource;
  }

  public DatabaseProcedure(String name,
                           String schema,
                           String catalog,
                           String packageName,
                           ProcedureType type,
                           DataSourceInfo dataSource,
                           List<DatabaseParameter> parameters) {
    this(name, schema, catalog, packageName, type, dataSource);
    // Seeds exactly one prototype; each further addPrototype call adds another signature rather
    // than replacing it.
    addPrototype(parameters);
  }

  /**
   * The list is copied by State.addPrototype, so callers may reuse or clear it afterwards, which
   * deserialize relies on.
   */
  public void addPrototype(@NotNull List<DatabaseParameter> parameters) {
    myState.addPrototype(parameters);
  }

  public void serialize(HierarchicalStreamWriter serializer) {
    serializer.startNode(ELEMENT_NAME);
    serializer.addAttribute("name", StringUtil.notNullize(getName()));
    serializer.addAttribute("schema", StringUtil.notNullize(getSchema()));
    serializer.addAttribute("catalog", StringUtil.notNullize(getCatalog()));
    // The type attribute is written only when a type is set; when it is missing, deserialize
    // parses it as 0 and passes that to ProcedureType.findByID.
    if (myProcedureType != null) {
      serializer.addAttribute("type", String.valueOf(myProcedureType.getID()));
    }
    // The package attribute is omitted for both null and empty packages.
    if (StringUtil.isNotEmpty(myPackage)) {
      serializer.addAttribute("package", myPackage);
    }
    DataSource.serializeAttribute(serializer, "remarks", myRemarks, false);
    State state = myState;
    // Inside each prototype element, ordinary parameters are written before return parameters, and
    // each DatabaseParameter writes its own node.
    for (DatabaseProcedureInfo.SimplePrototype<DatabaseParameter> p : state.prototypes) {
      serializer.startNode(PROTO_ELEMENT_NAME);
      for (DatabaseParameter column : p.parameters) {
        column.serialize(serializer);
      }
      for (DatabaseParameter column : p.returnParameters) {
        column.serialize(serializer);
      }
      serializer.endNode();
    }
    serializer.endNode();
  }

  void deserialize(HierarchicalStreamReader xmlReader) {
    // Any element other than "procedure" is ignored and leaves this object unchanged.
    if (!ELEMENT_NAME.equals(xmlReader.getNodeName())) {
      return;
    }

    final List<DatabaseParameter> parameters = new ArrayList<DatabaseParameter>();
    myName = DbUtil.intern(xmlReader.getAttribute("name"));
    mySchema = DbUtil.intern(xmlReader.getAttribute("schema"));
    myCatalog = DbUtil.intern(xmlReader.getAttribute("catalog"));
    myProcedureType = ProcedureType.findByID(StringUtil.parseInt(xmlReader.getAttribute("type"), 0));
    myPackage = DbUtil.intern(xmlReader.getAttribute("package"), null);
    myRemarks = DataSource.deserializeAttribute(xmlReader, "remarks");
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String nodeName = xmlReader.getNodeName();
      if (PROTO_ELEMENT_NAME.equals(nodeName)) {
        DatabaseParameter returnType = null;
        // The same buffer is reused for every prototype; clearing it is needed so parameters of
        // one prototype do not carry into the next.
        parameters.clear();
        // When return="true", only the first "parameter" child becomes the return value and is
        // moved to the end: children a, b, c give [b, c, a], with a re-typed as RETURN.
        boolean hasReturn = "true".equals(xmlReader.getAttribute("return"));
        while (xmlReader.hasMoreChildren()) {
          xmlReader.moveDown();
          if ("parameter".equals(xmlReader.getNodeName())) {
            // Each parameter starts as IN and owned by this procedure, then column.deserialize
            // fills it from the current element.
            DatabaseParameter column = new DatabaseParameter(ProcedureParameterType.IN, null, null, this);
            column.deserialize(xmlReader);
            if (hasReturn) {
              returnType = column;
              hasReturn = false;
            }
            else {
              parameters.add(column);
            }
          }
          // Pairs with the moveDown above, so children that are not "parameter" are skipped
          // without losing the reader position.
          xmlReader.moveUp();
        }
        if (returnType != null) {
          returnType.setParameterType(ProcedureParameterType.RETURN);
          parameters.add(returnType);
        }
        // Appends to the current State, so deserializing into an object that already has
        // prototypes keeps the old ones too.
        addPrototype(parameters);
      }
      xmlReader.moveUp();
    }

  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getSchema() {
    return mySchema;
  }

  @Override
  public String getPackage() {
    return myPackage;
  }

  @Override
  public String getCatalog() {
    return myCatalog;
  }

  public DataSourceInfo getDataSource() {
    return myDataSource;
  }

  @Override
  @NotNull
  public ProcedureType getProcedureType() {
    return myProcedureType;
  }

  public void setProcedureType(ProcedureType type) {
    myProcedureType = type;
  }

  @Override
  @NotNull
  public List<? extends Prototype> getPrototypes() {
    return myState.prototypes;
  }

  @Override
  public String getRemarks() {
    return myRemarks;
  }

  public void setRemarks(String remarks) {
    myRemarks = DbUtil.intern(remarks);
  }

  @NonNls
  public String toString() {
    // With package "PKG" and name "P" this gives "Procedure::PKG.P"; without a package it gives
    // "Procedure::P".
    return "Procedure::" + (myPackage != null ? myPackage + "." + myName : myName);
  }

  /**
   * Replaces the whole prototype set in one write, so readers see either the old set or the new
   * one.
   */
  void updateState(@NotNull State state) {
    myState = state;
  }

  /**
   * Procedure type, remarks and prototypes play no part here, matching hashCode, which hashes the
   * same five fields.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final DatabaseProcedure data = (DatabaseProcedure)o;

    if (myCatalog != null ? !myCatalog.equals(data.myCatalog) : data.myCatalog != null) return false;
    if (myDataSource != null ? !myDataSource.equals(data.myDataSource) : data.myDataSource != null) return false;
    if (myName != null ? !myName.equals(data.myName) : data.myName != null) return false;
    if (mySchema != null ? !mySchema.equals(data.mySchema) : data.mySchema != null) return false;
    if (myPackage != null ? !myPackage.equals(data.myPackage) : data.myPackage != null) return false;

    return true;
  }

  public int hashCode() {
    int result = myName != null ? myName.hashCode() : 0;
    result = 31 * result + (myPackage != null ? myPackage.hashCode() : 0);
    result = 31 * result + (mySchema != null ? mySchema.hashCode() : 0);
    result = 31 * result + (myCatalog != null ? myCatalog.hashCode() : 0);
    result = 31 * result + (myDataSource != null ? myDataSource.hashCode() : 0);
    return result;
  }

  static class State {

    final List<DatabaseProcedureInfo.SimplePrototype<DatabaseParameter>> prototypes = new SmartList<DatabaseProcedureInfo.SimplePrototype<DatabaseParameter>>();

    void addPrototype(List<DatabaseParameter> parameters) {
      // Stores a compact copy: 0 parameters give the shared empty list, 1 gives a singleton, and
      // more give Arrays.asList over a fresh array. The stored list is therefore fixed-size and
      // unaffected by later changes to the caller's list.
      prototypes.add(SimplePrototype.create(
        parameters.size() == 0 ?
        Collections.<DatabaseParameter>emptyList() : parameters.size() == 1 ?
                                                     Collections.singletonList(parameters.get(0)) :
                                                     Arrays.asList(parameters.toArray(new DatabaseParameter[parameters.size()]))));
    }

  }
}
