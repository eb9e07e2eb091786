// The program of the debugger test cases: the first argument names what it does; a marker LINE_... at the end of a
// line names the line for the tests.
#include <cstdio>
#include <cstdlib>
#include <cstring>
#include <stdexcept>
#include <string>
#include <vector>
#include <sys/stat.h>
#include <sys/wait.h>
#include <unistd.h>
#include "class1.h"
#include "exception_header"

extern "C" {
void main_sourceless(int what);
void sourceless_hello(void);
int my_sourceless1(int x);
int my_sourceless2(int x);
void sourceless_throw(void);
void asmPrintHello(void);
int cfunc(void);
}
int shared_main(int argc, char **argv);
int path_mapping_f();

volatile int stop = 0;
static int side_effect_calls = 0;

struct S { int i; int j; };
struct MyStruct { int x; int y; };
struct StructWithArray { char x[3]; };

class MyClass {
public:
  int field = 1;
  void func();
  void inline_func() {
    int local = field; // LINE_MYCLASS_INLINE_FUNC
    field = local + 1;
  }
};

void MyClass::func() {
  MyStruct s = {1, 2};
  MyStruct sArray[20] = {};
  MyStruct *pSArray[20] = {};
  pSArray[0] = &s;
  field = s.x + sArray[0].x + pSArray[0]->y; // LINE_MYCLASS_FUNC
}

struct VarsOrder {
  int field = 0;
  void frame_vars_order() {
    int b = 1;
    {
      int c = 2;
      {
        int d = 3;
        {
          int e = 4;
          {
            int f = 5;
            {
              int g = 6;
              field = b + c + d + e + f + g; // LINE_FRAME_VARS_ORDER
            }
          }
        }
      }
    }
  }
};

extern "C" void hello_from_sourceless(int n) {
  volatile int hello = n; // LINE_HELLO_FROM_SOURCELESS
}

StructWithArray GetStructWithArray() {
  StructWithArray s = {{'a', 'b', 0}};
  return s;
}

int evaluate_with_side_effects() {
  return side_effect_calls++;
}

int inc(int &i) {
  return ++i;
}

static int func(S s) {
  int sum = s.i + s.j; // LINE_FUNC_BEGINNING
  return sum;
}

static void values() {
  int i = 1; // LINE_VALUES_BEGIN
  int &&rr = 0;
  double d = 2.5;
  const char *str = "string";
  i += rr + (int)d + (str[0] == 's'); // LINE_VALUES
}

static int deep_frames(int n) {
  if (n > 0) return deep_frames(n - 1) + 1;
  return 0; // LINE_FRAMES
}

static S *getStructPointer() {
  static S s = {1, 2};
  return &s; // LINE_GET_STRUCT_POINTER
}

static void forLoop() {
  int k;
  for (k = 0; k < 10; k++) {
    printf("k=%d\n", k); // LINE_MAIN_INSIDE_FOR_LOOP
    stop = k; // LINE_MAIN_WATCHPOINT_CONTROL
  }
  stop = 0;
}

static void cpp_exception_breakpoints() {
  int someVar = 1;
  try {
    throw std::runtime_error("thrown and caught"); // LINE_CPP_EXCEPTION_THROWN
  } catch (std::exception &e) { // LINE_CPP_EXCEPTION_CAUGHT
    someVar++;
  }
  throw std::runtime_error("uncaught"); // LINE_CPP_EXCEPTION_UNCAUGHT
}

static void throw_in_loop() {
  throw 1; // LINE_EXCEPTION_IN_LOOP_THROW
}

static void exception_in_loop() {
  for (int i = 0; i < 1000 && !stop; i++) {
    usleep(1000); // LINE_EXCEPTION_IN_LOOP_START
    usleep(1000000);
    try {
      throw_in_loop();
    } catch (int) {
    }
  }
}

static void raiseSignal() {
  int someVar = 1;
  *(volatile int *)2 = someVar; // LINE_SIGNAL
}

static int nested1() {
  return 1; // LINE_NESTED_CALL1
}

static int nested2() {
  return 2; // LINE_NESTED_CALL2
}

static int nested3() {
  return 3; // LINE_NESTED_CALL3
}

static int double_sourceless() {
  int result_1 = 0;
  result_1 += my_sourceless2(1); // LINE_DOUBLE_SOURCELESS_CALL_1
  result_1 += my_sourceless1(1); // LINE_DOUBLE_SOURCELESS_CALL_2
  result_1 += my_sourceless1(0); // LINE_DOUBLE_SOURCELESS_CALL_3
  return result_1;
}

static void evaluate_with_side_effects_2() {
  int i = 1;
  int j = i; // LINE_EVALUATE_WITH_SIDE_EFFECTS_2
  printf("%d %d\n", i, j);
}

static void printArgs(int argc, char **argv) {
  printf("1: printArgs\n");
  for (int i = 0; i < argc; i++) printf("%d: %s\n", i + 2, argv[i]);
}

// LINE_BEFORE_MAIN_CODE
int main(int argc, char **argv) { // LINE_MAIN_DECLARATION
  // LINE_EMPTY
  setvbuf(stdout, NULL, _IONBF, 0); // LINE_MAIN_BEGINNING
  shared_main(argc, argv);
  const char *mode = argc > 1 ? argv[1] : "";
  int ret = 0;
  if (!strcmp(mode, "loop")) {
    int counter = 0;
    while (!stop) {
      counter++; // LINE_MAIN_INSIDE_LOOP
      usleep(10000);
    }
  } else if (!strcmp(mode, "func")) {
    S s = {1, 2};
    s.i = 3; // LINE_MAIN_FUNC_STRUCT
    int pre = s.i; // LINE_MAIN_PRE_FUNC_CALL
    func(s); // LINE_MAIN_FUNC_CALL
    ret = pre - 3;
  } else if (!strcmp(mode, "values")) {
    values();
  } else if (!strcmp(mode, "deep_frames")) {
    deep_frames(1000);
  } else if (!strcmp(mode, "forLoop")) {
    forLoop();
  } else if (!strcmp(mode, "return_structs")) {
    S *p = getStructPointer();
    ret = p->i - 1;
  } else if (!strcmp(mode, "cpp_exception_breakpoints")) {
    cpp_exception_breakpoints();
  } else if (!strcmp(mode, "exception_in_extensionless_header")) {
    throw_from_extensionless_header();
  } else if (!strcmp(mode, "exception_in_loop")) {
    exception_in_loop();
  } else if (!strcmp(mode, "sourceless_throw")) {
    try {
      sourceless_throw();
    } catch (std::exception &e) {
      ret = 1;
    }
  } else if (!strcmp(mode, "signal")) {
    raiseSignal(); // LINE_SIGNAL_CALL
  } else if (!strcmp(mode, "input_loop")) {
    char line[256];
    for (;;) {
      int reading = 1; // LINE_MAIN_INPUT_LOOP
      if (!fgets(line, sizeof(line), stdin)) break;
      printf("read %d: %s", reading, line);
    }
  } else if (!strcmp(mode, "breakpoint_with_string_condition")) {
    std::string s = "abc";
    ret = (int)s.size() - 3; // LINE_BREAKPOINT_WITH_STRING_CONDITION
  } else if (!strcmp(mode, "fork_process")) {
    pid_t pid = fork();
    if (pid == 0) {
      int child = 1; // LINE_MAIN_FORK_CHILD
      _exit(child - 1);
    } else {
      int parent = 1; // LINE_MAIN_FORK_PARENT
      waitpid(pid, &parent, 0);
    }
  } else if (!strcmp(mode, "frame_vars_order")) {
    VarsOrder order;
    order.frame_vars_order();
  } else if (!strcmp(mode, "class1")) {
    Class1 c;
    c.setValue(1);
  } else if (!strcmp(mode, "step_filters")) {
    std::vector<int> v;
    v.push_back(1); // LINE_MAIN_STEP_FILTERS
    v.push_back(2);
    v.push_back(3);
  } else if (!strcmp(mode, "nested_calls")) {
    ret = nested1() + nested2() + nested3() - 6; // LINE_NESTED_CALLS
    ret += 0; // LINE_AFTER_NESTED_CALLS
  } else if (!strcmp(mode, "memfunc")) {
    MyClass c;
    c.func();
  } else if (!strcmp(mode, "inlinememfunc")) {
    MyClass c;
    c.inline_func();
  } else if (!strcmp(mode, "cfunc")) {
    ret = cfunc() - 5;
  } else if (!strcmp(mode, "evaluate_with_side_effects_2")) {
    evaluate_with_side_effects_2();
  } else if (!strcmp(mode, "double_sourceless")) {
    ret = double_sourceless() - 2;
  } else if (!strcmp(mode, "sourceless_hello")) {
    sourceless_hello();
  } else if (!strcmp(mode, "sourceless_recurse_direct7")) {
    main_sourceless(1);
  } else if (!strcmp(mode, "sourceless_recurse_indirect7")) {
    main_sourceless(2);
  } else if (!strcmp(mode, "path_mapping")) {
    path_mapping_f(); // LINE_BEFORE_PATH_MAPPING_CALL
  } else if (!strcmp(mode, "asmPrintHello")) {
    asmPrintHello();
  } else if (!strcmp(mode, "printArgs")) {
    printArgs(argc - 2, argv + 2);
  } else if (!strcmp(mode, "r42")) {
    ret = 42;
  } else {
    struct stat in;
    main_sourceless(0); // LINE_MAIN_SOURCELESS_CALL
    if (fstat(0, &in) == 0 && S_ISREG(in.st_mode)) {
      int c;
      while ((c = getchar()) != EOF) putchar(c);
    } else {
      printArgs(argc - 1, argv + 1);
      const char *env = getenv("TEST_ENV_VAR");
      if (env) printf("TEST_ENV_VAR=%s\n", env);
    }
  }
  return ret; // LINE_MAIN_ENDING
}
// LINE_AFTER_CODE
