-- Sybase ASE: batches separated by go
create table customers (
  id numeric(10, 0) identity,
  name varchar(100) not null,
  email varchar(200) null,
  constraint pk_customers primary key clustered (id)
) lock datarows
create table orders (
  id int not null primary key,
  customer_id numeric(10, 0) not null references customers (id),
  amount money default 0 not null check (amount >= 0)
) with exp_row_size = 100
go
create procedure add_order @customer_id numeric(10, 0), @amount money = 0
as
begin
  declare @id int
  select @id = max(id) from orders
  if @id is null
    select @id = 0
  insert into orders (id, customer_id, amount) values (@id + 1, @customer_id, @amount)
  return 0
end
go
exec add_order @customer_id = 1, @amount = 25
execute add_order 2
select c.name, sum(o.amount) total into #totals from customers c, orders o where o.customer_id = c.id group by c.name
update orders set amount = where id = 1
delete from orders where amount = 0
go
