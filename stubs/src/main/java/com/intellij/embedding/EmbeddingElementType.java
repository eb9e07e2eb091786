// Stand-in for the host platform's EmbeddingElementType: marks the type of a node holding code of another language.
package com.intellij.embedding;

public interface EmbeddingElementType {
}
