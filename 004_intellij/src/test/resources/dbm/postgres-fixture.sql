-- Two schemas with tables, a view, keys, an index, a foreign key, a sequence, a function and a trigger.
create schema shop;
create schema stock;
create sequence shop.order_seq increment by 5 start with 100 maxvalue 100000 cache 10;
create table shop.customer (
  id integer primary key,
  email varchar(80) not null unique,
  note text default 'none'
);
comment on table shop.customer is 'people who buy';
comment on column shop.customer.email is 'where to write';
create table shop.orders (
  id bigint primary key default nextval('shop.order_seq'),
  customer_id integer not null references shop.customer(id) on delete cascade,
  amount numeric(10,2) check (amount >= 0),
  placed timestamp with time zone
);
create index orders_placed_idx on shop.orders (placed desc, amount);
create view shop.big_orders as select id, amount from shop.orders where amount > 1000;
create function shop.order_total(cust integer, out total numeric) language sql stable
  as 'select coalesce(sum(amount), 0) from shop.orders where customer_id = cust';
create function shop.touch_order() returns trigger language plpgsql
  as 'begin new.placed := now(); return new; end';
create trigger orders_touch before update on shop.orders for each row execute function shop.touch_order();
create table stock.item (
  sku char(8) primary key,
  title varchar(200) not null
);
create table stock.movement (
  sku char(8) references stock.item(sku),
  moved_at date not null,
  qty smallint
);
