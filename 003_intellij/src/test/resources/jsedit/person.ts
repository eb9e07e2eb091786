class Person {
    private age: number;

    constructor(name: string, age: number) {
    }
}
new Person("Ann", 3);
