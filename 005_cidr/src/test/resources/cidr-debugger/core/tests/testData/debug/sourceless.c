/* Functions without debug information (compiled with -g0): each call's return is followed by three instructions. */
void hello_from_sourceless(int n);

void sourceless_hello(void) { hello_from_sourceless(0); }

void sourceless_recurse_direct7(int n) {
  void (*next)(int) = n > 1 ? sourceless_recurse_direct7 : hello_from_sourceless;
  next(n - 1);
}

void sourceless_recurse_indirect1(void) { hello_from_sourceless(0); }
void sourceless_recurse_indirect2(void) { sourceless_recurse_indirect1(); }
void sourceless_recurse_indirect3(void) { sourceless_recurse_indirect2(); }
void sourceless_recurse_indirect4(void) { sourceless_recurse_indirect3(); }
void sourceless_recurse_indirect5(void) { sourceless_recurse_indirect4(); }
void sourceless_recurse_indirect6(void) { sourceless_recurse_indirect5(); }
void sourceless_recurse_indirect7(void) { sourceless_recurse_indirect6(); }

void main_sourceless(int what) {
  if (what == 1) sourceless_recurse_direct7(7);
  else if (what == 2) sourceless_recurse_indirect7();
}

int my_sourceless1(int x) { return x; }
int my_sourceless2(int x) { return x; }
