CREATE TABLE sales (id INT PRIMARY KEY, region VARCHAR(10), product VARCHAR(10), amount INT);
SELECT region, product, SUM(amount) FROM sales GROUP BY region;
SELECT region, SUM(amount) FROM sales GROUP BY region;
