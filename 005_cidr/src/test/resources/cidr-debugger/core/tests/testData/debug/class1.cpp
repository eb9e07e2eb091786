#include "class1.h"

void Class1::setValue(int v) {
  value = v; // LINE_CLASS1_SET_VALUE
}
