-- What the Oracle introspection test creates in the Oracle stand-in (H2 in Oracle mode), as the user SCOTT.
create table dept (
  id number(4) primary key,
  name varchar2(30) not null,
  constraint dept_name_uk unique (name)
);
comment on table dept is 'departments';
create table emp (
  id number(6) constraint emp_pk primary key,
  dept_id number(4) constraint emp_dept_fk references dept(id) on delete cascade,
  ename varchar2(40) not null,
  sal number(8,2) constraint emp_sal_ck check (sal > 0),
  hired date default sysdate
);
comment on column emp.sal is 'monthly';
create index emp_hired_ix on emp (hired desc, ename);
create view rich as select id, ename, sal from emp where sal > 5000;
create sequence emp_seq increment by 10 maxvalue 999999;
