let square = (x) => x * x;
document.title = `square ${square(2)}`;
