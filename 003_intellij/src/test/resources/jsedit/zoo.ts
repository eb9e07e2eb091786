class Dog {
    private name: string;

    constructor(name: string) {
        this.name = name;
    }

    bark(times: number): string {
        return "woof";
    }

    sleep(): void {
    }
}

new Dog("Rex").bark(2);
