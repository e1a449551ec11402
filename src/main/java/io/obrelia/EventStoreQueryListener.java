package io.obrelia;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link EventStoreQueryParser}.
 */
public interface EventStoreQueryListener extends ParseTreeListener {
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#query}.
     * @param ctx the parse tree
     */
    void enterQuery(EventStoreQueryParser.QueryContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#query}.
     * @param ctx the parse tree
     */
    void exitQuery(EventStoreQueryParser.QueryContext ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#time_constraint}.
     * @param ctx the parse tree
     */
    void enterTime_constraint(EventStoreQueryParser.Time_constraintContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#time_constraint}.
     * @param ctx the parse tree
     */
    void exitTime_constraint(EventStoreQueryParser.Time_constraintContext ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#time_unit}.
     * @param ctx the parse tree
     */
    void enterTime_unit(EventStoreQueryParser.Time_unitContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#time_unit}.
     * @param ctx the parse tree
     */
    void exitTime_unit(EventStoreQueryParser.Time_unitContext ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#expr}.
     * @param ctx the parse tree
     */
    void enterExpr(EventStoreQueryParser.ExprContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#expr}.
     * @param ctx the parse tree
     */
    void exitExpr(EventStoreQueryParser.ExprContext ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#expr_list}.
     * @param ctx the parse tree
     */
    void enterExpr_list(EventStoreQueryParser.Expr_listContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#expr_list}.
     * @param ctx the parse tree
     */
    void exitExpr_list(EventStoreQueryParser.Expr_listContext ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#operator}.
     * @param ctx the parse tree
     */
    void enterOperator(EventStoreQueryParser.OperatorContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#operator}.
     * @param ctx the parse tree
     */
    void exitOperator(EventStoreQueryParser.OperatorContext ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#alias_def}.
     * @param ctx the parse tree
     */
    void enterAlias_def(EventStoreQueryParser.Alias_defContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#alias_def}.
     * @param ctx the parse tree
     */
    void exitAlias_def(EventStoreQueryParser.Alias_defContext ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#operator_group1}.
     * @param ctx the parse tree
     */
    void enterOperator_group1(EventStoreQueryParser.Operator_group1Context ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#operator_group1}.
     * @param ctx the parse tree
     */
    void exitOperator_group1(EventStoreQueryParser.Operator_group1Context ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#operator_group2}.
     * @param ctx the parse tree
     */
    void enterOperator_group2(EventStoreQueryParser.Operator_group2Context ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#operator_group2}.
     * @param ctx the parse tree
     */
    void exitOperator_group2(EventStoreQueryParser.Operator_group2Context ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#operator_group3}.
     * @param ctx the parse tree
     */
    void enterOperator_group3(EventStoreQueryParser.Operator_group3Context ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#operator_group3}.
     * @param ctx the parse tree
     */
    void exitOperator_group3(EventStoreQueryParser.Operator_group3Context ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#operator_group4}.
     * @param ctx the parse tree
     */
    void enterOperator_group4(EventStoreQueryParser.Operator_group4Context ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#operator_group4}.
     * @param ctx the parse tree
     */
    void exitOperator_group4(EventStoreQueryParser.Operator_group4Context ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#operator_group5}.
     * @param ctx the parse tree
     */
    void enterOperator_group5(EventStoreQueryParser.Operator_group5Context ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#operator_group5}.
     * @param ctx the parse tree
     */
    void exitOperator_group5(EventStoreQueryParser.Operator_group5Context ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#operator_group6}.
     * @param ctx the parse tree
     */
    void enterOperator_group6(EventStoreQueryParser.Operator_group6Context ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#operator_group6}.
     * @param ctx the parse tree
     */
    void exitOperator_group6(EventStoreQueryParser.Operator_group6Context ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#signed_number}.
     * @param ctx the parse tree
     */
    void enterSigned_number(EventStoreQueryParser.Signed_numberContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#signed_number}.
     * @param ctx the parse tree
     */
    void exitSigned_number(EventStoreQueryParser.Signed_numberContext ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#literal_value}.
     * @param ctx the parse tree
     */
    void enterLiteral_value(EventStoreQueryParser.Literal_valueContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#literal_value}.
     * @param ctx the parse tree
     */
    void exitLiteral_value(EventStoreQueryParser.Literal_valueContext ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#identifier}.
     * @param ctx the parse tree
     */
    void enterIdentifier(EventStoreQueryParser.IdentifierContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#identifier}.
     * @param ctx the parse tree
     */
    void exitIdentifier(EventStoreQueryParser.IdentifierContext ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#alias}.
     * @param ctx the parse tree
     */
    void enterAlias(EventStoreQueryParser.AliasContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#alias}.
     * @param ctx the parse tree
     */
    void exitAlias(EventStoreQueryParser.AliasContext ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#function_name}.
     * @param ctx the parse tree
     */
    void enterFunction_name(EventStoreQueryParser.Function_nameContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#function_name}.
     * @param ctx the parse tree
     */
    void exitFunction_name(EventStoreQueryParser.Function_nameContext ctx);
    /**
     * Enter a parse tree produced by {@link EventStoreQueryParser#unary_operator}.
     * @param ctx the parse tree
     */
    void enterUnary_operator(EventStoreQueryParser.Unary_operatorContext ctx);
    /**
     * Exit a parse tree produced by {@link EventStoreQueryParser#unary_operator}.
     * @param ctx the parse tree
     */
    void exitUnary_operator(EventStoreQueryParser.Unary_operatorContext ctx);
}
