-- a small shop in SQLite
CREATE TABLE customers (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  name TEXT NOT NULL,
  email TEXT UNIQUE,
  created_at TEXT DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE orders (
  id INTEGER PRIMARY KEY,
  customer_id INTEGER NOT NULL,
  total REAL CHECK (total >= 0),
  status TEXT DEFAULT 'new',
  FOREIGN KEY (customer_id) REFERENCES customers (id) ON DELETE CASCADE,
  UNIQUE (customer_id, id)
);

CREATE INDEX idx_orders_customer ON orders (customer_id);

INSERT INTO customers (name, email) VALUES ('Ann', 'ann@example.com'), ('Bob', NULL);

SELECT c.name, COUNT(o.id) AS order_count, SUM(o.total) AS spent
FROM customers c
JOIN orders o ON o.customer_id = c.id
LEFT JOIN (SELECT customer_id, MAX(total) AS biggest FROM orders GROUP BY customer_id) b ON b.customer_id = c.id
WHERE c.id IN (SELECT customer_id FROM orders WHERE status = 'paid')
GROUP BY c.name
HAVING SUM(o.total) > 100
ORDER BY spent DESC;

UPDATE orders SET status = 'paid' WHERE total > 0 AND customer_id = 1;

DELETE FROM orders WHERE status = 'cancelled';
