CREATE TABLE item (id INT PRIMARY KEY, order_id INT, price DECIMAL(10, 2));
SELECT i.price, i.order_id FROM item i WHERE i.id = 1;
SELECT name, nosuch FROM customer;
INSERT INTO item (id, order_id, price) VALUES (1, 2, 9.5);
SELECT * FROM item;
select i.id, count(*) from item i where i.price > 1 group by i.id;
