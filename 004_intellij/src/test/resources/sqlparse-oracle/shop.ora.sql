-- a small shop in Oracle SQL and PL/SQL
CREATE TABLE customers (
  id NUMBER(10) CONSTRAINT customers_pk PRIMARY KEY,
  name VARCHAR2(100 CHAR) NOT NULL,
  created DATE DEFAULT SYSDATE
) TABLESPACE users;
CREATE SEQUENCE customer_seq START WITH 1 INCREMENT BY 1 NOCACHE;
CREATE OR REPLACE PACKAGE shop AS
  c_vat CONSTANT NUMBER := 0.2;
  PROCEDURE add_customer(p_name IN VARCHAR2);
  FUNCTION customer_count RETURN NUMBER;
END shop;
CREATE OR REPLACE PACKAGE BODY shop AS
  PROCEDURE add_customer(p_name IN VARCHAR2) IS
  BEGIN
    INSERT INTO customers (id, name) VALUES (customer_seq.NEXTVAL, p_name);
  END add_customer;
  FUNCTION customer_count RETURN NUMBER IS
    v_count NUMBER;
  BEGIN
    SELECT COUNT(*) INTO v_count FROM customers;
    RETURN v_count;
  END customer_count;
END shop;
DECLARE
  CURSOR c_customers IS SELECT id, name FROM customers ORDER BY name;
  v_total NUMBER := 0;
BEGIN
  FOR r IN c_customers LOOP
    v_total := v_total + 1;
    dbms_output.put_line(r.id || ': ' || r.name);
  END LOOP;
EXCEPTION
  WHEN NO_DATA_FOUND THEN
    NULL;
  WHEN OTHERS THEN
    RAISE;
END;
MERGE INTO customers c
USING (SELECT 1 AS id, 'Ann' AS name FROM dual) s ON (c.id = s.id)
WHEN MATCHED THEN UPDATE SET c.name = s.name
WHEN NOT MATCHED THEN INSERT (id, name) VALUES (s.id, s.name);
INSERT ALL
  INTO customers (id, name) VALUES (10, 'Bob')
  INTO customers (id, name) VALUES (11, 'Eve')
SELECT * FROM dual;
SELECT id, name FROM customers WHERE id = ;
SELECT LEVEL, id FROM customers START WITH id = 1 CONNECT BY PRIOR id = id + 1 ORDER SIBLINGS BY name;
