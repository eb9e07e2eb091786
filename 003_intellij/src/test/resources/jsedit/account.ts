class Account {
    private _balance: number = 0;

    get balance(): number {
        return this._balance;
    }

    set balance(value: number) {
        this._balance = value;
    }
}

var account = new Account();
account.balance = 5;
