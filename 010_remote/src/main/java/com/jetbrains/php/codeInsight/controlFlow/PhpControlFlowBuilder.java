/*
 * Turns a function's AST into a graph of numbered instructions by walking it once in source order.
 * myPending holds the instructions whose flow reaches whatever is added next. add links each of
 * them to the new instruction and leaves only that instruction pending. Branching constructs save
 * copies of the pending list, visit each branch from its copy and merge the branch ends. Return
 * and throw park their pending instructions in myReturns, which build links to the exit. Loops sit
 * on the myLoops stack so that break and continue can find them. A builder is made by build only
 * and used for one function.
 */
package com.jetbrains.php.codeInsight.controlFlow;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpCallInstruction;
import com.jetbrains.php.codeInsight.controlFlow.instructions.PhpInstruction;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.FunctionReference;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the control flow of a function's body. The instructions are the entry, a call for each call of a function or
 * method (after what it is called on and its arguments), a head for each loop and the exit. Branches of if, switch,
 * try, loops and of the operators that may skip their right side (&&, ||, ??, ?:) join after them; return and throw go
 * to the exit, break leaves the loop and continue goes to its head, so what follows them in a block is not reached.
 * Functions, closures and classes declared inside have flows of their own.
 */
public final class PhpControlFlowBuilder {
  /**
   * Matched against operator text in lowercase; in a ? b : c, the flow before "?" may skip b and
   * the flow after b may skip c.
   */
  private static final Set<String> SKIPPING_OPERATORS = Set.of("&&", "||", "and", "or", "??", "?", ":");

  private final List<PhpInstruction> myInstructions = new ArrayList<PhpInstruction>();
  /**
   * An empty list means the current point cannot be reached, so the next instruction added gets no
   * predecessor.
   */
  private List<Instruction> myPending = new ArrayList<Instruction>();
  /**
   * Ends of return and throw, linked to the exit only once build adds it.
   */
  private final List<Instruction> myReturns = new ArrayList<Instruction>();
  /**
   * The innermost loop is on top; switch pushes one as well, so a break inside a switch leaves the
   * switch.
   */
  private final Deque<Loop> myLoops = new ArrayDeque<Loop>();

  /**
   * head is where continue and the end of the body go back to; breaks gathers the instructions
   * that flow out of the loop at a break.
   */
  private static final class Loop {
    final Instruction head;
    final List<Instruction> breaks = new ArrayList<Instruction>();

    Loop(Instruction head) {
      this.head = head;
    }
  }

  /**
   * myNum always equals the instruction's index in myInstructions, since each one is created with
   * the current size just before it is added.
   */
  private static class Instruction implements PhpInstruction {
    private final int myNum;
    private final PsiElement myAnchor;
    private final List<PhpInstruction> mySuccessors = new ArrayList<PhpInstruction>();
    private final List<PhpInstruction> myPredecessors = new ArrayList<PhpInstruction>();

    Instruction(int num, @Nullable PsiElement anchor) {
      myNum = num;
      myAnchor = anchor;
    }

    @Override
    public int num() {
      return myNum;
    }

    @Override
    @Nullable
    public PsiElement getAnchor() {
      return myAnchor;
    }

    @Override
    public List<PhpInstruction> getSuccessors() {
      return mySuccessors;
    }

    @Override
    public List<PhpInstruction> getPredecessors() {
      return myPredecessors;
    }

    @Override
    public String toString() {
      // Only the exit has no anchor.
      return myNum + " " + (myAnchor == null ? "exit" : myAnchor.getText());
    }
  }

  private static final class CallInstruction extends Instruction implements PhpCallInstruction {
    CallInstruction(int num, @NotNull FunctionReference reference) {
      super(num, reference);
    }

    @Override
    @NotNull
    public FunctionReference getFunctionReference() {
      // The constructor accepts only a FunctionReference, so this cast holds.
      return (FunctionReference)getAnchor();
    }
  }

  private PhpControlFlowBuilder() {
  }

  /**
   * The flow of the function (a FUNCTION, CLASS_METHOD or CLOSURE element).
   */
  @NotNull
  public static PhpControlFlow build(@NotNull PsiElement function) {
    PhpControlFlowBuilder builder = new PhpControlFlowBuilder();
    // The entry is anchored on the function element itself and is the first pending instruction.
    builder.myPending.add(builder.add(new Instruction(0, function)));
    boolean afterArrow = false;
    for (ASTNode child = function.getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // A block body is visited; for an arrow function, the composite children after "=>" form the
      // body. afterArrow is updated after the test, so the "=>" token and everything before it are
      // left out.
      if (child.getElementType() == PhpElementTypes.GROUP_STATEMENT || afterArrow && isComposite(child)) {
        builder.visit(child);
      }
      afterArrow |= isOperator(child, "=>");
    }
    // The exit's number is taken before it is added, and the ends of returns join the fall-through
    // end as its predecessors.
    Instruction exit = new Instruction(builder.myInstructions.size(), null);
    builder.myPending.addAll(builder.myReturns);
    builder.add(exit);
    return new PhpControlFlow(builder.myInstructions);
  }

  private Instruction add(Instruction instruction) {
    myInstructions.add(instruction);
    for (Instruction before : myPending) {
      link(before, instruction);
    }
    // A new list, not a cleared one, so pending lists saved earlier by branching code stay as they
    // were.
    myPending = new ArrayList<Instruction>(List.of(instruction));
    return instruction;
  }

  private static void link(Instruction from, Instruction to) {
    // Reaching the same pair twice, for example through two merged paths, still makes one edge.
    if (!from.mySuccessors.contains(to)) {
      from.mySuccessors.add(to);
      to.myPredecessors.add(from);
    }
  }

  private Instruction head(ASTNode node) {
    return add(new Instruction(myInstructions.size(), node.getPsi()));
  }

  private void visit(ASTNode node) {
    IElementType type = node.getElementType();
    // Nested declarations add nothing here: their calls do not appear in this flow.
    if (type == PhpElementTypes.FUNCTION || type == PhpElementTypes.CLOSURE || type == PhpElementTypes.CLASS ||
        type == PhpElementTypes.CLASS_METHOD) {
      return;
    }
    List<ASTNode> parts = composites(node);
    if (type == PhpElementTypes.IF) {
      visitIf(parts);
    }
    else if (type == PhpElementTypes.WHILE) {
      Loop loop = new Loop(head(node));
      // The head comes before the condition, so each pass evaluates the condition again; the
      // pending instructions after the condition are the exit taken when it fails.
      visitAll(parts.subList(0, Math.min(1, parts.size())));
      List<Instruction> exits = new ArrayList<Instruction>(myPending);
      loop(loop, parts.subList(Math.min(1, parts.size()), parts.size()), exits);
    }
    else if (type == PhpElementTypes.DO_WHILE) {
      Loop loop = new Loop(head(node));
      // Condition and body are both inside the loop; the empty exits make loop() use the pending
      // instructions at the end of the body as the way out.
      loop(loop, parts, new ArrayList<Instruction>());
    }
    else if (type == PhpElementTypes.FOR) {
      visitFor(node);
    }
    else if (type == PhpElementTypes.FOREACH) {
      // The iterated expression runs once, before the head; the head itself is the exit taken when
      // there are no more elements.
      visitAll(parts.subList(0, Math.min(1, parts.size())));
      Loop loop = new Loop(head(node));
      loop(loop, parts.subList(Math.min(1, parts.size()), parts.size()), new ArrayList<Instruction>(List.of(loop.head)));
    }
    else if (type == PhpElementTypes.SWITCH) {
      visitSwitch(node, parts);
    }
    else if (type == PhpElementTypes.TRY) {
      visitTry(parts);
    }
    else if (type == PhpElementTypes.RETURN || type == PhpElementTypes.THROW || isThrowExpression(node) || isExit(node)) {
      visitAll(parts);
      // exit and die drop the pending instructions without joining the exit instruction; return
      // and throw join it.
      if (!isExit(node)) myReturns.addAll(myPending);
      myPending = new ArrayList<Instruction>();
    }
    else if (type == PhpElementTypes.BREAK || type == PhpElementTypes.CONTINUE) {
      // Only the innermost loop is used; outside any loop the statement still makes what follows
      // unreachable.
      Loop loop = myLoops.peek();
      if (loop != null) {
        if (type == PhpElementTypes.BREAK) loop.breaks.addAll(myPending);
        else for (Instruction before : myPending) link(before, loop.head);
      }
      myPending = new ArrayList<Instruction>();
    }
    else if (type == PhpElementTypes.FUNCTION_CALL || type == PhpElementTypes.METHOD_REFERENCE) {
      visitAll(parts);
      PsiElement call = node.getPsi();
      if (call instanceof FunctionReference) {
        // The call instruction comes after its parts, so for f(g()) the instruction for g comes
        // before the one for f.
        add(new CallInstruction(myInstructions.size(), (FunctionReference)call));
      }
    }
    else if (type == PhpElementTypes.BINARY_EXPRESSION) {
      List<Instruction> skipped = null;
      for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        if (isComposite(child)) {
          visit(child);
          if (skipped != null) {
            // The paths saved before the right operand are added back, so flow can also go around
            // it; in a && b(), the call b may be skipped.
            skipped.forEach(i -> { if (!myPending.contains(i)) myPending.add(i); });
            skipped = null;
          }
        }
        else if (SKIPPING_OPERATORS.contains(child.getText().toLowerCase())) {
          skipped = new ArrayList<Instruction>(myPending);
        }
      }
    }
    else {
      visitAll(parts);
    }
  }

  private void visitAll(List<ASTNode> nodes) {
    for (ASTNode node : nodes) {
      visit(node);
    }
  }

  /**
   * The body of a loop whose head is given: continue and the end of the body go back to the head; after the loop come
   * the exits given and the breaks.
   */
  private void loop(Loop loop, List<ASTNode> body, List<Instruction> exits) {
    myLoops.push(loop);
    visitAll(body);
    myLoops.pop();
    // The end of the body flows back to the head.
    for (Instruction before : myPending) {
      link(before, loop.head);
    }
    // When no exits were given (do-while), the end of the body is also the way out.
    if (exits.isEmpty()) {
      exits = new ArrayList<Instruction>(myPending);
    }
    myPending = new ArrayList<Instruction>(exits);
    // Breaks join the exits after the loop.
    myPending.addAll(loop.breaks);
  }

  private void visitIf(List<ASTNode> parts) {
    List<Instruction> ends = new ArrayList<Instruction>();
    List<Instruction> afterCondition;
    int index = 0;
    if (index < parts.size()) visit(parts.get(index++));
    afterCondition = myPending;
    boolean hasElse = false;
    // A part right after the condition that is not elseif or else is the then-branch.
    if (index < parts.size() && !isBranch(parts.get(index))) {
      // A copy, because merging in binary expressions adds to myPending in place and would
      // otherwise change afterCondition.
      myPending = new ArrayList<Instruction>(afterCondition);
      visit(parts.get(index++));
      ends.addAll(myPending);
    }
    for (; index < parts.size(); index++) {
      ASTNode branch = parts.get(index);
      List<ASTNode> branchParts = composites(branch);
      myPending = new ArrayList<Instruction>(afterCondition);
      if (branch.getElementType() == PhpElementTypes.ELSE_IF) {
        if (!branchParts.isEmpty()) visit(branchParts.get(0));
        // Later branches start after this elseif's condition, as PHP tests them in turn.
        afterCondition = myPending;
        myPending = new ArrayList<Instruction>(afterCondition);
        visitAll(branchParts.subList(Math.min(1, branchParts.size()), branchParts.size()));
      }
      else {
        hasElse = true;
        visitAll(branchParts);
      }
      ends.addAll(myPending);
    }
    // Without else, the path where every condition fails goes past the if: for if (a) x(); elseif
    // (b) y();, the ends are x, y and the point after b.
    if (!hasElse) ends.addAll(afterCondition);
    myPending = ends;
  }

  private static boolean isBranch(ASTNode node) {
    return node.getElementType() == PhpElementTypes.ELSE_IF || node.getElementType() == PhpElementTypes.ELSE;
  }

  /**
   * for (INIT; CONDITION; STEP) BODY: the parts between the parentheses are told apart by the semicolons.
   */
  private void visitFor(ASTNode node) {
    // Sections are split at semicolons inside the parentheses, and missing ones are padded so
    // there are always three.
    List<List<ASTNode>> sections = new ArrayList<List<ASTNode>>();
    sections.add(new ArrayList<ASTNode>());
    ASTNode body = null;
    boolean inParentheses = false;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == PhpTokenTypes.LPAREN) inParentheses = true;
      else if (child.getElementType() == PhpTokenTypes.RPAREN) inParentheses = false;
      else if (child.getElementType() == PhpTokenTypes.SEMICOLON && inParentheses) sections.add(new ArrayList<ASTNode>());
      else if (isComposite(child)) {
        if (inParentheses) sections.get(sections.size() - 1).add(child);
        else body = child;
      }
    }
    while (sections.size() < 3) sections.add(new ArrayList<ASTNode>());
    // Init runs once before the head and the condition runs on each pass; with an empty condition
    // the exit is the head itself.
    visitAll(sections.get(0));
    Loop loop = new Loop(head(node));
    visitAll(sections.get(1));
    List<Instruction> exits = new ArrayList<Instruction>(myPending);
    List<ASTNode> rest = new ArrayList<ASTNode>();
    // Body before step, in the order they run.
    if (body != null) rest.add(body);
    rest.addAll(sections.get(2));
    loop(loop, rest, exits);
  }

  private void visitSwitch(ASTNode node, List<ASTNode> parts) {
    if (parts.isEmpty()) return;
    visit(parts.get(0));
    // Modelled as a loop so that break leaves the switch; a continue inside it is linked to this
    // head.
    Loop loop = new Loop(head(node));
    List<Instruction> afterSubject = myPending;
    List<Instruction> fallThrough = new ArrayList<Instruction>();
    boolean hasDefault = false;
    myLoops.push(loop);
    for (ASTNode caseNode : parts.subList(1, parts.size())) {
      myPending = new ArrayList<Instruction>(afterSubject);
      // Each case starts either from the subject or by falling through from the end of the
      // previous case.
      fallThrough.forEach(i -> { if (!myPending.contains(i)) myPending.add(i); });
      // A case whose first child reads default, in any case, marks the switch as having a default.
      hasDefault |= caseNode.getFirstChildNode() != null && caseNode.getFirstChildNode().getText().equalsIgnoreCase("default");
      visitAll(composites(caseNode));
      fallThrough = myPending;
    }
    myLoops.pop();
    myPending = new ArrayList<Instruction>(fallThrough);
    myPending.addAll(loop.breaks);
    // Without default, the subject can skip every case.
    if (!hasDefault) myPending.addAll(afterSubject);
  }

  /**
   * A catch may start from anywhere in the try block: here from its start and its end.
   */
  private void visitTry(List<ASTNode> parts) {
    List<Instruction> beforeTry = new ArrayList<Instruction>(myPending);
    List<Instruction> tryEnds = new ArrayList<Instruction>();
    List<Instruction> ends = new ArrayList<Instruction>();
    ASTNode finallyNode = null;
    for (ASTNode part : parts) {
      if (part.getElementType() == PhpElementTypes.CATCH) {
        // Each catch starts from before the try block and from the end of the block, since an
        // exception may come at any point.
        myPending = new ArrayList<Instruction>(beforeTry);
        tryEnds.forEach(i -> { if (!myPending.contains(i)) myPending.add(i); });
        visitAll(composites(part));
        ends.addAll(myPending);
      }
      else if (part.getElementType() == PhpElementTypes.FINALLY) {
        finallyNode = part;
      }
      else {
        visit(part);
        tryEnds.addAll(myPending);
        ends.addAll(myPending);
      }
    }
    myPending = new ArrayList<Instruction>();
    ends.forEach(i -> { if (!myPending.contains(i)) myPending.add(i); });
    // Finally is visited once, after the ends of the try block and of each catch have been merged.
    if (finallyNode != null) visitAll(composites(finallyNode));
  }

  private static boolean isThrowExpression(ASTNode node) {
    // throw used as an expression: a unary expression whose first child is the throw keyword.
    return node.getElementType() == PhpElementTypes.UNARY_EXPRESSION && node.getFirstChildNode() != null &&
           node.getFirstChildNode().getText().equalsIgnoreCase("throw");
  }

  private static boolean isExit(ASTNode node) {
    // exit and die are language constructs, matched here without case.
    if (node.getElementType() != PhpElementTypes.LANGUAGE_CONSTRUCT || node.getFirstChildNode() == null) return false;
    String keyword = node.getFirstChildNode().getText().toLowerCase();
    return keyword.equals("exit") || keyword.equals("die");
  }

  private static boolean isOperator(ASTNode node, String operator) {
    return node.getElementType() == PhpTokenTypes.OPERATION && node.getText().equals(operator);
  }

  private static boolean isComposite(ASTNode node) {
    // Leaf tokens have no children; doc comments have children but are treated as leaves, so their
    // contents are not walked.
    return node.getFirstChildNode() != null && node.getElementType() != PhpElementTypes.PHP_DOC_COMMENT;
  }

  /**
   * Keywords, punctuation and other leaves are dropped, so indices into the result count only
   * sub-expressions and statements.
   */
  private static List<ASTNode> composites(ASTNode node) {
    List<ASTNode> result = new ArrayList<ASTNode>();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (isComposite(child)) result.add(child);
    }
    return result;
  }
}
