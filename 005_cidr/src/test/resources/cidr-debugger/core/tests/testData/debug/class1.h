// A class whose methods are in another file.
class Class1 {
public:
  void setValue(int v);
  int value = 0;
};
