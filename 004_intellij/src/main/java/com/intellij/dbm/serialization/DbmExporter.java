package com.intellij.dbm.serialization;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.PropertyHolder;
import com.intellij.util.Consumer;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * DbmExporter.
 * Exports hierarchy of DbmObjects into the output XML.
 * <p>
 * NOTE: ID of model object is the sequence number in concatenated list of all object.
 */
public final class DbmExporter {

  public void writeModel(@NotNull DbmModel model, @NotNull HierarchicalStreamWriter writer)
    throws ExportException
  {
    if (model == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "model", "com/intellij/dbm/serialization/DbmExporter", "writeModel"));
    }
    if (writer == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "writer", "com/intellij/dbm/serialization/DbmExporter", "writeModel"));
    }
    writeForest(model, model.getDatabases(), writer);
  }

  /**
   * Writes the objects starting with the specified roots.
   *
   * @param model  model to export
   * @param roots  list of roots to export
   * @param writer XML writer
   */
  public void writeForest(@NotNull DbmModel model,
                          @NotNull Collection<? extends DbmObject> roots,
                          @NotNull HierarchicalStreamWriter writer)
    throws ExportException
  {
    if (model == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "model", "com/intellij/dbm/serialization/DbmExporter", "writeForest"));
    }
    if (roots == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "roots", "com/intellij/dbm/serialization/DbmExporter", "writeForest"));
    }
    if (writer == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "writer", "com/intellij/dbm/serialization/DbmExporter", "writeForest"));
    }

    final DbmModelMem modelMem = exportForest(model, roots);
    serializeModel(modelMem, writer);
  }

  //~--- Tree Export Utilities  ---------------------------------------------------------------

  /**
   * Exports the model forest to memory.
   *
   * @param model model to export
   * @param roots list of roots to export
   * @return exported model forest
   * @throws ExportException in the case of any non-trivial reflection problem
   */
  public static DbmModelMem exportForest(@NotNull DbmModel model,
                                         @NotNull Collection<? extends DbmObject> roots)
    throws ExportException
  {
    if (model == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "model", "com/intellij/dbm/serialization/DbmExporter", "exportForest"));
    }
    if (roots == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "roots", "com/intellij/dbm/serialization/DbmExporter", "exportForest"));
    }
    // Roots are compared to the model by identity, so a root from an equal but distinct model is
    // rejected before any node is numbered.
    for (DbmObject root : roots) {
      if (root.model != model) {
        throw new IllegalArgumentException("All roots must belong to the same model");
      }
    }

    // collect all nodes by iterative tree traversal and assign them ID's
    LinkedHashMap<DbmObject, Integer> nodes = orderNodes(roots);

    // export nodes
    final ImmutableList.Builder<DbmObjectMem> nodesBuilder = new ImmutableList.Builder<DbmObjectMem>();
    // Iteration follows insertion order, so nodes are written in ID order.
    for (DbmObject node : nodes.keySet()) {
      DbmObjectMem objectMem = exportNode(node, nodes);
      nodesBuilder.add(objectMem);
    }

    // now create the model
    final ImmutableMap.Builder<String, String> propertiesBuilder = ImmutableMap.builder();
    if (model.getUniqueId() != null) {
      propertiesBuilder.put("unique-id", model.getUniqueId());
    }
    if (model.getName() != null) {
      propertiesBuilder.put("name", model.getName());
    }
    // Empty roots give a model with no nodes but still with its rdbms and properties.
    return new DbmModelMem(model.getRdbms(), nodesBuilder.build(), propertiesBuilder.build());
  }

  /**
   * Collects the objects starting with the specified roots and assigns them ID.
   *
   * @param roots tree roots
   * @return resulting map of (node, artificial-id)
   */
  private static LinkedHashMap<DbmObject, Integer> orderNodes(Collection<? extends DbmObject> roots) {
    // IDs start at 1 and follow breadth-first order, roots first; for roots A and B where A has
    // child C, the IDs are A=1, B=2, C=3.
    int counter = 0;
    Queue<DbmObject> queue = new LinkedList<DbmObject>(roots);
    LinkedHashMap<DbmObject, Integer> nodes = new LinkedHashMap<DbmObject, Integer>();

    while (!queue.isEmpty()) {
      DbmObject node = queue.poll();
      // A node reached twice keeps its first ID and its children are not queued again, so shared
      // or repeated nodes are written once.
      if (nodes.containsKey(node)) {
        continue;
      }

      Integer id = ++counter;
      nodes.put(node, id);

      node.traverseChildren(DbmObject.class, new Consumer<DbmObject>() {
        @Override
        public void consume(DbmObject object) {
          queue.add(object);
        }
      });
    }
    return nodes;
  }

  /**
   * Exports the node information including serialization of its properties.
   * This information includes identification and parenthood data.
   *
   * @param node   node to export
   * @param nodes  complete hierarchy of nodes and ID's
   * @return the exported node
   * @throws ExportException in the case of any non-trivial reflection problem
   */
  private static DbmObjectMem exportNode(@NotNull DbmObject node,
                                         @NotNull Map<DbmObject, Integer> nodes)
    throws ExportException
  {
    if (node == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "node", "com/intellij/dbm/serialization/DbmExporter", "exportNode"));
    }
    if (nodes == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "nodes", "com/intellij/dbm/serialization/DbmExporter", "exportNode"));
    }
    Integer id = nodes.get(node);
    assert id != null : "Each node must be counted and ordered before exporting";

    // A parent outside the exported forest has no ID, so parentId is null for roots and for nodes
    // whose parent was not collected.
    Integer parentId = node.parent() != null ? nodes.get(node.parent()) : null;
    ImmutableList<NameAndValue<String>> properties = exportNodeProperties(node);

    return new DbmObjectMem(id, node.kind().code(), properties, parentId, node.getName());
  }

  /**
   * Exports the metadata information contained in the specified node.
   *
   * @param node node to export
   * @return the exported properties
   * @throws ExportException in the case of any non-trivial reflection problem
   */
  @NotNull
  static ImmutableList<NameAndValue<String>> exportNodeProperties(@NotNull DbmObject node)
    throws ExportException
  {
    if (node == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "node", "com/intellij/dbm/serialization/DbmExporter", "exportNodeProperties"));
    }
    final DbmMetaModel.ObjectMetaInfo metaInfo = DbmMetaModel.obtainMetaInfo(node.getClass());

    ImmutableList.Builder<NameAndValue<String>> builder = ImmutableList.builder();
    for (DbmMetaModel.PropertyMetaInfo propertyInfo : metaInfo.getProperties()) {
      NameAndValue<String> propertyNameAndValue = peekProperty(node, propertyInfo);
      // Properties with no text, such as nulls, zeros and primitive false, are left out of the
      // output entirely.
      if (propertyNameAndValue != null) {
        builder.add(propertyNameAndValue);
      }
    }
    return builder.build();
  }

  @Nullable
  private static NameAndValue<String> peekProperty(DbmObject object, DbmMetaModel.PropertyMetaInfo propertyInfo)
    throws ExportException
  {
    String value = propertyInfo.isHolder
      ? peekHoldedValue(object, propertyInfo)
      : peekPlainValue(object, propertyInfo);
    return value != null ? NameAndValue.of(propertyInfo.name, value) : null;
  }

  @Nullable
  private static String peekHoldedValue(DbmObject object, DbmMetaModel.PropertyMetaInfo propertyInfo)
    throws ExportException
  {
    try {
      Object holderObject = propertyInfo.propertyField.get(object);
      // Holder properties are read through their own exportState rather than converted directly; a
      // field not holding a PropertyHolder fails here or at the cast and is reported as an
      // ExportException.
      assert holderObject instanceof PropertyHolder : "The final property must implement PropertyHolder";
      PropertyHolder holder = (PropertyHolder) holderObject;
      return holder.exportState();
    }
    catch (Exception e) {
      throw new ExportException("A strange exception when accessing holded property " + propertyInfo.propertyField.getName() + ": " + e.getMessage(), e);
    }
  }

  @Nullable
  private static String peekPlainValue(DbmObject node, DbmMetaModel.PropertyMetaInfo propertyInfo)
    throws ExportException
  {
    try {
      boolean primitive = propertyInfo.propertyField.getType().isPrimitive();
      Object value = propertyInfo.propertyField.get(node);
      return convertValueToText(value, primitive);
    }
    catch (Exception e) {
      throw new ExportException("A strange exception when accessing plain property " + propertyInfo.propertyField.getName() + ": " + e.getMessage(), e);
    }
  }

  @Nullable
  private static String convertValueToText(@Nullable Object value, boolean primitive) {
    if (value == null) {
      return null;
    }
    else if (value instanceof Boolean) {
      //noinspection RedundantCast
      return ((Boolean) value) ? "1" : (primitive ? null : "0");
    }
    else if (value instanceof Number) {
      Number number = (Number) value;
      // Zero numbers are omitted. The test uses longValue, so a fraction such as 0.5 truncates to
      // 0 and is omitted too.
      return number.longValue() == 0L ? null : number.toString();
    }
    else if (value instanceof Date) {
      // Dates use the shared formal timestamp format so the matching reader can parse them back.
      return DbmSerializationUtil.FORMAL_TIMESTAMP_FORMAT.format((Date) value);
    }
    else if (value.getClass().isEnum()) {
      // Enums are written by constant name, not by toString.
      return ((Enum) value).name();
    }
    else {
      return value.toString();
    }
  }

  //~--- XML Serialization Utility  -----------------------------------------------------------

  /**
   * Serializes the exported model into the output XML.
   *
   * @param mem    the exported model
   * @param writer writer to XML stream
   */
  private static void serializeModel(@NotNull DbmModelMem mem, @NotNull HierarchicalStreamWriter writer) {
    if (mem == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "mem", "com/intellij/dbm/serialization/DbmExporter", "serializeModel"));
    }
    if (writer == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "writer", "com/intellij/dbm/serialization/DbmExporter", "serializeModel"));
    }
    // Every startNode is matched by endNode in finally, so a failure mid-write still closes the
    // element.
    writer.startNode("database-model");
    try {
      // The rdbms attribute is written first; model properties follow as further attributes of the
      // root element.
      writer.addAttribute("rdbms", mem.rdbms.code);
      for (Map.Entry<String, String> property : mem.properties.entrySet()) {
        writer.addAttribute(property.getKey(), property.getValue());
      }
      // Nodes are written flat, all as children of the root element; the tree is rebuilt from the
      // id and parent attributes.
      for (DbmObjectMem object : mem.nodes) {
        serializeNode(object, writer);
      }
    }
    finally {
      writer.endNode();
    }
  }

  /**
   * Serializes single object node into the output XML.
   *
   * @param node   object to serialize
   * @param writer writer to XML stream
   */
  private static void serializeNode(DbmObjectMem node, HierarchicalStreamWriter writer) {
    // The element name is the object kind code, and each property becomes a child element named
    // after the property.
    writer.startNode(node.kind);
    try {
      writer.addAttribute("id", node.id.toString());
      if (node.parentId != null) writer.addAttribute("parent", node.parentId.toString());
      if (node.name != null) writer.addAttribute("name", node.name);
      for (NameAndValue<String> property : node.properties) {
        serializeProperty(property, writer);
      }
    }
    finally {
      writer.endNode();
    }
  }

  /**
   * Serializes single property into the output XML.
   *
   * @param property property to serialize
   * @param writer   writer to XML stream
   */
  private static void serializeProperty(NameAndValue<String> property, HierarchicalStreamWriter writer) {
    writer.startNode(property.name);
    try {
      writer.setValue(property.value);
    }
    finally {
      writer.endNode();
    }
  }

}
