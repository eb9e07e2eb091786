/* C structures. */
struct MyCStruct { int a; double b; };
typedef struct MyCStruct MyCStructT;

int cfunc(void) {
  struct MyCStruct s = {1, 2.5};
  MyCStructT s1 = {3, 4.5};
  struct MyCStruct sArray[20] = {{0}};
  struct MyCStruct *pSArray[20] = {0};
  pSArray[0] = &sArray[0];
  return s.a + s1.a + pSArray[0]->a; /* LINE_CFUNC_ENDING */
}
