-- a small shop in MySQL
CREATE TABLE customers (
  id INT UNSIGNED NOT NULL AUTO_INCREMENT,
  name VARCHAR(100) NOT NULL,
  email VARCHAR(200),
  PRIMARY KEY (id),
  UNIQUE KEY uq_email (email)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE orders (
  id INT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
  customer_id INT UNSIGNED NOT NULL,
  total DECIMAL(10,2) NOT NULL DEFAULT 0,
  note TEXT,
  created_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  INDEX idx_created (created_at),
  CONSTRAINT fk_orders_customer FOREIGN KEY (customer_id) REFERENCES customers (id) ON DELETE CASCADE
) ENGINE=InnoDB AUTO_INCREMENT=100 CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;

ALTER TABLE orders ADD COLUMN status VARCHAR(20) NOT NULL DEFAULT 'new' AFTER total;
ALTER TABLE orders MODIFY COLUMN note VARCHAR(500);
ALTER TABLE orders DROP COLUMN note;
ALTER TABLE orders DROP FOREIGN KEY fk_orders_customer, DROP INDEX idx_created;
ALTER TABLE customers DROP PRIMARY KEY;

DELIMITER $$
CREATE PROCEDURE add_order(IN p_customer INT, IN p_total DECIMAL(10,2), OUT p_id INT)
BEGIN
  DECLARE v_count INT DEFAULT 0;
  SELECT COUNT(*) INTO v_count FROM orders WHERE customer_id = p_customer;
  IF v_count > 10 THEN
    SET p_total = p_total * 0.9;
  END IF;
  INSERT INTO orders (customer_id, total) VALUES (p_customer, p_total);
  SET p_id = LAST_INSERT_ID();
END$$
DELIMITER ;

INSERT INTO customers (id, name, email) VALUES (1, 'Ann', 'ann@example.com')
  ON DUPLICATE KEY UPDATE name = VALUES(name), email = 'ann@example.org';

SELECT c.`name`, SUM(o.total) AS spent FROM customers c JOIN orders o ON o.customer_id = c.id
GROUP BY c.`name` ORDER BY spent DESC LIMIT 10 OFFSET 5;

UPDATE orders SET total = WHERE id = 1;

DELETE FROM orders WHERE total = 0 LIMIT 1;
