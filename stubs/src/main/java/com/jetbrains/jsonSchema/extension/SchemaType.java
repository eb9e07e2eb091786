// Stand-in for the host platform's JSON-schema SchemaType: where a schema comes from.
package com.jetbrains.jsonSchema.extension;

public enum SchemaType {
  schema, userSchema, embeddedSchema, remoteSchema
}
