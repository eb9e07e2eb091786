/* T-SQL (SQL Server): batches separated by GO; block comments /* nest */ */
CREATE TABLE dbo.customers (
  id INT IDENTITY(1, 1) NOT NULL CONSTRAINT pk_customers PRIMARY KEY,
  name NVARCHAR(100) NOT NULL,
  email VARCHAR(200) NULL UNIQUE,
  created DATETIME NOT NULL DEFAULT GETDATE()
)
CREATE TABLE [dbo].[orders] (
  id INT IDENTITY NOT NULL,
  customer_id INT NOT NULL,
  amount DECIMAL(10, 2) NOT NULL CHECK (amount >= 0),
  CONSTRAINT pk_orders PRIMARY KEY CLUSTERED (id),
  CONSTRAINT fk_orders_customers FOREIGN KEY (customer_id) REFERENCES dbo.customers (id) ON DELETE CASCADE
)
GO
CREATE PROCEDURE dbo.add_order @customer_id INT, @amount DECIMAL(10, 2) = 0, @order_id INT OUTPUT
AS
BEGIN
  SET NOCOUNT ON
  DECLARE @count INT, @message NVARCHAR(200)
  SET @count = 0
  IF @amount <= 0
    SET @amount = 1
  ELSE
    PRINT 'amount given'
  WHILE @count < 3
  BEGIN
    SET @count = @count + 1
  END
  BEGIN TRY
    INSERT INTO dbo.orders (customer_id, amount) VALUES (@customer_id, @amount)
    SET @order_id = SCOPE_IDENTITY()
  END TRY
  BEGIN CATCH
    SELECT @message = ERROR_MESSAGE()
    RAISERROR (@message, 16, 1)
  END CATCH
END
GO
SELECT TOP 10 c.name, o.amount FROM dbo.customers c JOIN dbo.orders o ON o.customer_id = c.id ORDER BY o.amount DESC
UPDATE o SET o.amount = o.amount * 2 FROM dbo.orders o JOIN dbo.customers c ON c.id = o.customer_id WHERE c.name = N'Ann'
UPDATE dbo.orders SET amount = WHERE id = 1
DELETE FROM dbo.orders WHERE amount = 0
GO
