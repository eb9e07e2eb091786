import React, {Component as Base, render} from "react";
import * as path from 'path';
import "polyfill";

export default class Shape extends Base {
  constructor(name = "shape", ...rest) {
    super(name);
    this.rest = rest;
  }
  static create({x, y: [first, second]}) {
    return new Shape(`at ${x}, ${first + second}`);
  }
  *ids() {
    yield 1;
  }
  get area() { return 0; }
}

export const square = (a) => a * a, half = x => x / 2;
export function* range(n) { let i = 0; while (i < n) yield i++; }
export {square as sq, half};
let [a, , ...others] = [1, 2, 3, 4];
const o = {a, [`k${a}`]: 1, method() { return this.a; }, ...others};
export * from "./more";
