/*
 * Shared serialization constants: the root element name of a model and a timestamp pattern down to
 * seconds.
 */
package com.intellij.dbm.serialization;

import java.text.SimpleDateFormat;

class DbmSerializationUtil {
  static final String DATABASE_MODEL_ROOT_NODE_NAME = "database-model";
  static final SimpleDateFormat FORMAL_TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd.HH:mm:ss");
}
