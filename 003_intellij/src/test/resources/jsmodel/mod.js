export function named() {}
export class Vessel { anchor() {} }
