SET SERVEROUTPUT ON
SET LINESIZE -
  120
PROMPT Loading the shop
@setup.sql
INSERT INTO customers (id, name) VALUES (1, 'Ann');
BEGIN
  FOR r IN (SELECT id, name FROM customers) LOOP
    dbms_output.put_line(r.name);
  END LOOP;
END;
/
SELECT id, name FROM customers;
PROMPT Done
