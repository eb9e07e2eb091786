-- Derby: identity keys, character types for bit data, a foreign key, and a Java routine
CREATE TABLE customers (
  id BIGINT GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1) PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  photo BLOB(2M),
  token CHAR(16) FOR BIT DATA,
  joined TIMESTAMP WITH DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE orders (
  id INTEGER NOT NULL,
  customer_id BIGINT NOT NULL CONSTRAINT fk_customer REFERENCES customers (id) ON DELETE CASCADE,
  total DECIMAL(10, 2) CHECK (total >= 0),
  note LONG VARCHAR,
  CONSTRAINT pk_orders PRIMARY KEY (id)
);
CREATE UNIQUE INDEX orders_customer ON orders (customer_id, total DESC);
INSERT INTO customers (name) VALUES ('Ann'), ('Bob');
SELECT c.name, o.total FROM customers c INNER JOIN orders o ON o.customer_id = c.id
WHERE o.total > (SELECT AVG(total) FROM orders) ORDER BY o.total DESC FETCH FIRST 10 ROWS ONLY;
UPDATE orders SET total = total * 2 WHERE customer_id IN (SELECT id FROM customers WHERE name = 'Ann');
CREATE PROCEDURE add_order(IN who BIGINT, IN amount DECIMAL(10, 2))
  LANGUAGE JAVA PARAMETER STYLE JAVA MODIFIES SQL DATA
  EXTERNAL NAME 'shop.Orders.add';
CALL add_order(1, 12.50);
UPDATE orders SET total = WHERE id = 1;
DELETE FROM orders WHERE id = 2;
