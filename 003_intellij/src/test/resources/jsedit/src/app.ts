var greeting: string = "Hello";
