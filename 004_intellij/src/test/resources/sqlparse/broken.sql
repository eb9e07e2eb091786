CREATE TABLE items (id INTEGER PRIMARY KEY, title TEXT NOT NULL);
INSERT INTO items (id, title) VALUES (1, 'pen');
SELECT title FROM items WHERE id = ;
UPDATE items SET title = 'pencil' WHERE id = 1;
DELETE FROM items WHERE id = 2;
