-- H2: cached table with an identity column, a check, a foreign key and H2 types
CREATE CACHED TABLE IF NOT EXISTS customers (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR_IGNORECASE(100) NOT NULL,
  joined TIMESTAMP WITH TIME ZONE DEFAULT CURRENT_TIMESTAMP,
  tags VARCHAR ARRAY
);
CREATE MEMORY TABLE orders (
  id INT IDENTITY(1, 1),
  customer_id BIGINT NOT NULL REFERENCES customers (id) ON DELETE CASCADE,
  total DECIMAL(10, 2) CHECK total >= 0,
  token UUID,
  CONSTRAINT pk_orders PRIMARY KEY (id)
) NOT PERSISTENT;
CREATE UNIQUE HASH INDEX IF NOT EXISTS orders_customer ON orders (customer_id, total DESC);
INSERT INTO customers (name) VALUES ('Ann'), ('Bob');
SELECT c.name, o.total FROM customers c JOIN orders o ON o.customer_id = c.id
WHERE o.total > (SELECT AVG(total) FROM orders) ORDER BY o.total DESC LIMIT 10;
UPDATE orders SET total = total * 2 WHERE customer_id IN (SELECT id FROM customers WHERE name = 'Ann');
CREATE ALIAS IF NOT EXISTS next_prime DETERMINISTIC FOR "java.math.BigInteger.nextProbablePrime";
UPDATE orders SET WHERE id = 1;
DELETE FROM orders WHERE id = 2;
