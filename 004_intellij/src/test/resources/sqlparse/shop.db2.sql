-- DB2: identity keys, tablespaces, character types for bit data, a foreign key, and an SQL PL procedure
CREATE TABLE customers (
  id BIGINT NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1 INCREMENT BY 1),
  name VARCHAR(100) NOT NULL,
  token CHAR(16) FOR BIT DATA,
  notes CLOB(1 M),
  joined TIMESTAMP(6) WITH DEFAULT CURRENT TIMESTAMP,
  PRIMARY KEY (id)
) IN userspace1 COMPRESS YES;
CREATE TABLE orders (
  id INTEGER NOT NULL PRIMARY KEY,
  customer_id BIGINT NOT NULL REFERENCES customers (id) ON DELETE CASCADE,
  total DECIMAL(10, 2) CHECK (total >= 0)
);
CREATE UNIQUE INDEX orders_customer ON orders (customer_id, total DESC) ALLOW REVERSE SCANS;
INSERT INTO customers (name) VALUES ('Ann'), ('Bob');
SELECT c.name, o.total FROM customers c INNER JOIN orders o ON o.customer_id = c.id
WHERE o.total > (SELECT AVG(total) FROM orders) ORDER BY o.total DESC FETCH FIRST 10 ROWS ONLY WITH UR;
UPDATE orders SET total = total * 2 WHERE customer_id IN (SELECT id FROM customers WHERE name = 'Ann');
CREATE OR REPLACE PROCEDURE add_order(IN who BIGINT, IN amount DECIMAL(10, 2))
  LANGUAGE SQL
  MODIFIES SQL DATA
BEGIN
  DECLARE n INTEGER DEFAULT 0;
  SET n = (SELECT COUNT(*) FROM orders WHERE customer_id = who);
  IF n > 10 THEN
    SIGNAL SQLSTATE '75001' SET MESSAGE_TEXT = 'too many orders';
  ELSE
    INSERT INTO orders (id, customer_id, total) VALUES (n + 1, who, amount);
  END IF;
END;
DELETE FROM orders WHERE total > AND id = 2;
COMMIT;
