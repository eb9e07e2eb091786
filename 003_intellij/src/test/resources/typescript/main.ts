import {Greeter} from "./greeter";

let count: number = "three";
console.log(new Greeter("TypeScript").greet(), count);
