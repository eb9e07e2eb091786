# asmPrintHello: prints "hello from asm" (x86-64, System V)
        .text
        .globl  asmPrintHello
        .type   asmPrintHello, @function
asmPrintHello:
        pushq   %rbp
        movq    %rsp, %rbp
        leaq    hello(%rip), %rdi # LINE_ASM_PRINT_HELLO_AFTER_PROLOGUE
        call    puts@PLT
        popq    %rbp
        ret
        .size   asmPrintHello, .-asmPrintHello

        .section .rodata
hello:
        .string "hello from asm"
        .section .note.GNU-stack,"",@progbits
