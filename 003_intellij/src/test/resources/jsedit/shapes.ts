interface Shape {
    name: string;
    area(scale: number): number;
}

class Square implements Shape {
    side: number;
}
new Square().side = 2;
