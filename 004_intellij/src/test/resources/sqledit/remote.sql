SELECT * FROM dblink('dbname=shop', 'SELECT id, name FROM customer');
SELECT * FROM dblink('dbname=shop', 'SELECT id, name FROM customer') AS c(id integer, name text);
