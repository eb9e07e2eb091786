/// <reference path="lib.d.ts" />
interface Shape<T> extends Base {
  name: string;
  area?(scale: number): T;
  [key: string]: any;
}
enum Color { Red, Green = 2, Blue }
type Handler = (event: string, data?: any) => void;
type Id = number | string;
module Geometry.Shapes {
  export class Circle<T> implements Shape<T> {
    private radius: number = 1;
    static count = 0;
    constructor(public center: Point, r?: number) { }
    public area(scale: number): T { return <T><any>(Math.PI * this.radius * scale); }
  }
}
declare namespace Lib { function f(x: number): void; }
var map: Map<string, Array<number>> = new Map<string, Array<number>>();
let ok = a >> 2 >= b;
import Circle = Geometry.Shapes.Circle;
export = Geometry;
let o: { x: number } = { x: 8 }; o.x >>>= 1;
let b: Array<Array<number>>= [], c: Array<Array<Array<number>>>= [];
