import {named} from "./mod";
helper(2);
named();
unknownThing();
class A {
  m() {}
}
class B extends A {
  n() {
    this.m();
    this.n();
    super.m();
  }
}
import {Vessel} from "./mod";
class Frigate extends Vessel {
  sail() { super.anchor(); }
}
new Frigate().anchor();
