/*
 * Holds the shared state of a typed database element: its name, SQL and JDBC type, precision,
 * scale, nullability, default and remarks, tied to a parent element of type T. Subclasses build it
 * from raw values or by copying another typed element. They write it as XStream attributes through
 * serialize and read it back through deserialize, so the two must stay in step. Equality and
 * hashing look only at parent, name, SQL type and JDBC type, so fields that differ only in
 * precision, nullability, default or remarks compare equal.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.model.info.DatabaseTypedElementInfo;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.sql.Types;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DatabaseFieldBase<T extends DatabaseElementInfo> implements DatabaseTypedElementInfo {
  protected T myParent;
  protected String myName;
  protected String mySqlType;
  protected int myJdbcType;
  protected int myPrecision;
  protected int myScale;
  protected boolean myNullable;
  protected String myDefault;
  protected String myRemarks;

  public DatabaseFieldBase(String colName, String sqlType, int jdbcType, int precision, int scale, boolean nullable, T parent) {
    myName = DbUtil.intern(colName);
    mySqlType = DbUtil.intern(sqlType);
    myJdbcType = jdbcType;
    myPrecision = precision;
    myScale = scale;
    myNullable = nullable;
    myParent = parent;
  }

  /**
   * With no typeInfo, the field gets a null SQL type, Types.OTHER, precision and scale of -1, and
   * is nullable; otherwise each type attribute is copied from typeInfo.
   */
  public DatabaseFieldBase(String name, @Nullable DatabaseTypedElementInfo typeInfo, T parent) {
    this(name,
         typeInfo != null ? typeInfo.getSqlType() : null,
         typeInfo != null ? typeInfo.getJdbcType() : Types.OTHER,
         typeInfo != null ? typeInfo.getPrecision() : -1,
         typeInfo != null ? typeInfo.getScale() : -1,
         typeInfo == null || typeInfo.isNullable(),
         parent);
  }

  /**
   * Writes bare attributes and opens no node, so callers such as DatabaseParameter must wrap it in
   * their own element. A null name or SQL type is written as an empty string. Precision is always
   * written under "precision", never under "length".
   */
  protected void serialize(HierarchicalStreamWriter serializer) {
    serializer.addAttribute("name", StringUtil.notNullize(getName()));
    serializer.addAttribute("sqlType", StringUtil.notNullize(getSqlType()));
    serializer.addAttribute("precision", String.valueOf(getPrecision()));
    serializer.addAttribute("scale", String.valueOf(getScale()));
    serializer.addAttribute("nullable", String.valueOf(isNullable()));
    serializer.addAttribute("jdbcType", String.valueOf(getJdbcType()));
    DataSource.serializeAttribute(serializer, "def", myDefault, true);
    DataSource.serializeAttribute(serializer, "remarks", myRemarks, false);
  }

  /**
   * Missing or unparseable precision and scale read as -1 and the JDBC type as Types.OTHER, while
   * a missing nullable attribute reads as false.
   */
  public void deserialize(HierarchicalStreamReader xmlReader) {
    myName = DbUtil.intern(xmlReader.getAttribute("name"));
    mySqlType = DbUtil.intern(xmlReader.getAttribute("sqlType"));
    String lengthStr = xmlReader.getAttribute("length");
    if (lengthStr != null) {
      // when "length" is present, it holds the precision and "precision" holds the scale
      myPrecision = StringUtil.parseInt(lengthStr, -1);
      // Example: length="10" and precision="2" give precision 10 and scale 2.
      myScale = StringUtil.parseInt(xmlReader.getAttribute("precision"), -1);
    }
    else {
      myPrecision = StringUtil.parseInt(xmlReader.getAttribute("precision"), -1);
      myScale = StringUtil.parseInt(xmlReader.getAttribute("scale"), -1);
    }
    myNullable = Boolean.parseBoolean(xmlReader.getAttribute("nullable"));
    myJdbcType = StringUtil.parseInt(xmlReader.getAttribute("jdbcType"), Types.OTHER);
    myDefault = DataSource.deserializeAttribute(xmlReader, "def");
    myRemarks = DataSource.deserializeAttribute(xmlReader, "remarks");
  }

  public String getName() {
    return myName;
  }

  @NotNull
  public String getSqlType() {
    return mySqlType;
  }

  public int getJdbcType() {
    return myJdbcType;
  }

  public boolean isNullable() {
    return myNullable;
  }

  /**
   * Length has no field of its own and always equals the precision.
   */
  public int getLength() {
    return myPrecision;
  }

  public int getPrecision() {
    return myPrecision;
  }

  public int getScale() {
    return myScale;
  }

  public String getDefault() {
    return myDefault;
  }

  public void setDefault(String value) {
    myDefault = DbUtil.intern(value, null);
  }

  public String getRemarks() {
    return myRemarks;
  }

  public void setRemarks(String remarks) {
    myRemarks = DbUtil.intern(remarks);
  }

  /**
   * Requires the same runtime class, so two different subclasses never compare equal, even with
   * identical values.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DatabaseFieldBase that = (DatabaseFieldBase)o;

    if (myJdbcType != that.myJdbcType) return false;
    if (myName != null ? !myName.equals(that.myName) : that.myName != null) return false;
    if (myParent != null ? !myParent.equals(that.myParent) : that.myParent != null) return false;
    if (mySqlType != null ? !mySqlType.equals(that.mySqlType) : that.mySqlType != null) return false;

    return true;
  }

  /**
   * Hashes exactly the four fields that equals compares, so equal objects get equal hash codes.
   */
  @Override
  public int hashCode() {
    int result = myParent != null ? myParent.hashCode() : 0;
    result = 31 * result + (myName != null ? myName.hashCode() : 0);
    result = 31 * result + (mySqlType != null ? mySqlType.hashCode() : 0);
    result = 31 * result + myJdbcType;
    return result;
  }

  @NonNls
  @NotNull
  public abstract String toString();
}
