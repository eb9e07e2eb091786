/**
 * @param {string} name
 * @return {string}
 */
function greet(name) {
    return "Hello " + name;
}

/**
 * @param {string} text
 * @param {number} [times]
 */
function repeat(text, times) {
    return text;
}

greet("Ann", "!");
greet("Bob");
repeat("a");
repeat("b", 2);

class Animal {
    /**
     * @param {number} times
     * @return {string}
     */
    speak(times) {
        return "...";
    }
}

class Dog extends Animal {
    speak(times, loud) {
        return "woof";
    }
}

new Dog().speak(1, true);
