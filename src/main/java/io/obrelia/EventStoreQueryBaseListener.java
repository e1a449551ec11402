package io.obrelia;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * This class provides an empty implementation of {@link EventStoreQueryListener},
 * which can be extended to create a listener which only needs to handle a subset
 * of the available methods.
 */
public class EventStoreQueryBaseListener implements EventStoreQueryListener {
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterQuery(EventStoreQueryParser.QueryContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitQuery(EventStoreQueryParser.QueryContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterTime_constraint(EventStoreQueryParser.Time_constraintContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitTime_constraint(EventStoreQueryParser.Time_constraintContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterTime_unit(EventStoreQueryParser.Time_unitContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitTime_unit(EventStoreQueryParser.Time_unitContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterExpr(EventStoreQueryParser.ExprContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitExpr(EventStoreQueryParser.ExprContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterExpr_list(EventStoreQueryParser.Expr_listContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitExpr_list(EventStoreQueryParser.Expr_listContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterOperator(EventStoreQueryParser.OperatorContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitOperator(EventStoreQueryParser.OperatorContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterAlias_def(EventStoreQueryParser.Alias_defContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitAlias_def(EventStoreQueryParser.Alias_defContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterOperator_group1(EventStoreQueryParser.Operator_group1Context ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitOperator_group1(EventStoreQueryParser.Operator_group1Context ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterOperator_group2(EventStoreQueryParser.Operator_group2Context ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitOperator_group2(EventStoreQueryParser.Operator_group2Context ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterOperator_group3(EventStoreQueryParser.Operator_group3Context ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitOperator_group3(EventStoreQueryParser.Operator_group3Context ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterOperator_group4(EventStoreQueryParser.Operator_group4Context ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitOperator_group4(EventStoreQueryParser.Operator_group4Context ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterOperator_group5(EventStoreQueryParser.Operator_group5Context ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitOperator_group5(EventStoreQueryParser.Operator_group5Context ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterOperator_group6(EventStoreQueryParser.Operator_group6Context ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitOperator_group6(EventStoreQueryParser.Operator_group6Context ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterSigned_number(EventStoreQueryParser.Signed_numberContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitSigned_number(EventStoreQueryParser.Signed_numberContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterLiteral_value(EventStoreQueryParser.Literal_valueContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitLiteral_value(EventStoreQueryParser.Literal_valueContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterIdentifier(EventStoreQueryParser.IdentifierContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitIdentifier(EventStoreQueryParser.IdentifierContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterAlias(EventStoreQueryParser.AliasContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitAlias(EventStoreQueryParser.AliasContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterFunction_name(EventStoreQueryParser.Function_nameContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitFunction_name(EventStoreQueryParser.Function_nameContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterUnary_operator(EventStoreQueryParser.Unary_operatorContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitUnary_operator(EventStoreQueryParser.Unary_operatorContext ctx) { }

    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void enterEveryRule(ParserRuleContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void exitEveryRule(ParserRuleContext ctx) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void visitTerminal(TerminalNode node) { }
    /**
     * {@inheritDoc}
     * <p/>
     * The default implementation does nothing.
     */
    @Override public void visitErrorNode(ErrorNode node) { }
}
