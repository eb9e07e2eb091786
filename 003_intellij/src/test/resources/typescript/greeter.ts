// A class, compiled on its own and as the main file's import.
export class Greeter {
  constructor(private name: string) {
  }

  greet(): string {
    return "Hello, " + this.name;
  }
}
