-- the shop in generic SQL
CREATE TABLE customers (
  id INTEGER NOT NULL PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  email VARCHAR(200) UNIQUE
);

CREATE TABLE orders (
  id INTEGER NOT NULL,
  customer_id INTEGER NOT NULL REFERENCES customers (id),
  total DECIMAL(10, 2) DEFAULT 0 CHECK (total >= 0),
  CONSTRAINT pk_orders PRIMARY KEY (id),
  CONSTRAINT fk_orders_customer FOREIGN KEY (customer_id) REFERENCES customers (id)
);

CREATE INDEX idx_orders_customer ON orders (customer_id);

INSERT INTO customers (id, name, email) VALUES (1, 'Ann', 'ann@example.com');

SELECT c.name, COUNT(o.id) AS order_count, SUM(o.total) AS spent
FROM customers c
INNER JOIN orders o ON o.customer_id = c.id
WHERE c.id IN (SELECT customer_id FROM orders WHERE total > 10)
GROUP BY c.name
HAVING SUM(o.total) > 100;

UPDATE orders SET total = total * 2 WHERE customer_id = 1;

DELETE FROM orders WHERE total = 0;
