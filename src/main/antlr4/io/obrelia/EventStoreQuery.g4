/*
 * The event query language: a pipeline of expressions separated by '|', each a filter ("type = 'OrderPlaced'"),
 * a stage function ("select(token, type as name)", "count()", "sortby(token)", "limit(10)"), or a time constraint
 * ("last 1 hour"). Keywords are case insensitive. A unary operator binds its operand up to the next "and" or
 * "or" ("not type = 'A'" is "not (type = 'A')"), so a negative number is written as a literal ("-5").
 * The rules are in the order of the listener in io.obrelia.
 */
grammar EventStoreQuery;

options { caseInsensitive = true; }


query
 : ( time_constraint | expr ) ( '|' ( time_constraint | expr ) )* EOF
 ;

time_constraint
 : K_LAST signed_number time_unit
 ;

time_unit
 : K_SECOND | K_MINUTE | K_HOUR | K_DAY | K_WEEK | K_MONTH | K_YEAR
 ;

expr
 : literal_value
 | identifier
 | function_name '(' ( alias_def ( ',' alias_def )* )? ')'
 | '(' expr ')'
 | expr operator_group1 expr
 | expr operator_group2 expr
 | expr operator_group3 expr
 | expr operator_group4 expr
 | expr operator '(' expr_list ')'
 | unary_operator expr
 | expr operator_group5 expr
 | expr operator_group6 expr
 ;

expr_list
 : expr ( ',' expr )*
 ;

operator
 : K_NOT? K_IN
 ;

alias_def
 : expr ( K_AS alias )?
 ;

operator_group1
 : '*' | '/' | '%'
 ;

operator_group2
 : '+' | '-' | '||'
 ;

operator_group3
 : '<' | '<=' | '>' | '>='
 ;

operator_group4
 : '=' | '==' | '!=' | '<>' | K_CONTAINS | K_LIKE
 ;

operator_group5
 : K_AND
 ;

operator_group6
 : K_OR
 ;

signed_number
 : ( '+' | '-' )? NUMERIC_LITERAL
 ;

literal_value
 : signed_number
 | STRING_LITERAL
 | K_NULL
 | K_TRUE
 | K_FALSE
 ;

identifier
 : IDENTIFIER ( '.' IDENTIFIER )*
 ;

alias
 : IDENTIFIER
 | STRING_LITERAL
 ;

function_name
 : IDENTIFIER
 ;

unary_operator
 : '-' | '+' | K_NOT
 ;

K_LAST : 'last';
K_AS : 'as';
K_AND : 'and';
K_OR : 'or';
K_NOT : 'not';
K_IN : 'in';
K_CONTAINS : 'contains';
K_LIKE : 'like';
K_NULL : 'null';
K_TRUE : 'true';
K_FALSE : 'false';
K_SECOND : 'second' 's'?;
K_MINUTE : 'minute' 's'?;
K_HOUR : 'hour' 's'?;
K_DAY : 'day' 's'?;
K_WEEK : 'week' 's'?;
K_MONTH : 'month' 's'?;
K_YEAR : 'year' 's'?;

IDENTIFIER : [a-z_] [a-z_0-9]*;
NUMERIC_LITERAL : [0-9]+ ( '.' [0-9]* )?;
STRING_LITERAL : '"' ( ~'"' | '""' )* '"' | '\'' ( ~'\'' | '\'\'' )* '\'';
WS : [ \t\r\n]+ -> skip;
