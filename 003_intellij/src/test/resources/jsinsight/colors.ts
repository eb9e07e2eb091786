var counter = 0;
function bump(step: number) {
  var next = counter + step;
  return next;
}
class Box {
  size: number;
  static count: number;
  grow(by: number) { return this.size + by + Box.count; }
}
interface Sized {
  size: number;
}
bump(1) + new Box().grow(2);
