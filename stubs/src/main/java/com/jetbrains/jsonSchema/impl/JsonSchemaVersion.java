// Stand-in for the host platform's JsonSchemaVersion: the JSON-schema drafts.
package com.jetbrains.jsonSchema.impl;

public enum JsonSchemaVersion {
  SCHEMA_4, SCHEMA_6, SCHEMA_7, SCHEMA_2019_09, SCHEMA_2020_12
}
