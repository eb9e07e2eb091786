interface Shape {
  area(): number;
  name: string;
}

class Circle implements Shape {
  name: string;
  area(): number {
    return 3;
  }
}

var s: Shape = new Circle();
s.area();
var c = new Circle();
c.area();

function first<T>(items: T[]): T {
  return items[0];
}
var f = first(["a"]);
