interface Shape {
  name: string;
  area(scale: number): number;
}
class Square implements Shape {
  name: string;
  constructor(public side: number) {
    this.name = "square";
  }
  area(scale: number): number {
    return this.side * this.side * scale;
  }
}
class Cube extends Square {
  area(scale: number): number {
    return 6 * super.area(scale);
  }
  volume(): number {
    return this.side * this.side * this.side;
  }
}
function total(shapes: Shape[]): number {
  return shapes.length;
}
