-- PostgreSQL: serial and identity keys, arrays, jsonb, a foreign key, table options
CREATE TABLE IF NOT EXISTS customers (
  id BIGSERIAL PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  tags TEXT[] DEFAULT '{}',
  profile JSONB,
  joined TIMESTAMP WITH TIME ZONE DEFAULT now()
) WITH (fillfactor = 90);
CREATE UNLOGGED TABLE orders (
  id INTEGER GENERATED ALWAYS AS IDENTITY,
  customer_id BIGINT NOT NULL REFERENCES customers (id) ON DELETE CASCADE,
  total NUMERIC(10, 2) CHECK (total >= 0),
  placed TIMESTAMPTZ,
  CONSTRAINT orders_pk PRIMARY KEY (id)
);
CREATE UNIQUE INDEX CONCURRENTLY IF NOT EXISTS orders_customer ON orders USING btree (customer_id, total DESC NULLS LAST) WHERE total > 0;
INSERT INTO customers (name, tags) VALUES ('Ann', ARRAY['vip']), ('Bob', '{}') ON CONFLICT DO NOTHING RETURNING id;
SELECT c.name, o.total::TEXT, rank() OVER (PARTITION BY c.id ORDER BY o.total DESC) AS place
FROM customers c JOIN orders o ON o.customer_id = c.id
WHERE o.total > (SELECT avg(total) FROM orders) AND c.profile ->> 'city' = 'Oslo'
ORDER BY o.total DESC LIMIT 10 OFFSET 5;
UPDATE orders SET total = total * 2 FROM customers c WHERE c.id = orders.customer_id AND c.name = 'Ann';
CREATE OR REPLACE FUNCTION add_order(who BIGINT, amount NUMERIC) RETURNS INTEGER AS $body$
DECLARE
  n INTEGER := 0;
BEGIN
  SELECT count(*) INTO n FROM orders WHERE customer_id = who;
  IF n > 10 THEN
    RAISE EXCEPTION 'too many orders for %', who;
  ELSE
    INSERT INTO orders (customer_id, total) VALUES (who, amount);
  END IF;
  RETURN n + 1;
END;
$body$ LANGUAGE plpgsql VOLATILE;
DELETE FROM orders WHERE id IN (SELECT id FROM orders WHERE total =);
SELECT 1;
