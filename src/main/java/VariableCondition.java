/**
 * Compares a boolean or integer variable with the text in equals. init casts var and parses equals
 * once. isMet then compares the variable's current value, and returns false for any other variable
 * type.
 */
public class VariableCondition extends Condition {
    public AbstractObject var;
    public String equals;
    BooleanVariable boolVar;
    IntegerVariable intVar;
    boolean boolVal = false;
    int intValEquals;

    public String toXML() {
        String str = "<VariableCondition ";
        str = str + " var=\"" + var.id + "\" ";

        str = str + " equals=\"" + equals + "\" ";
        str = str + " />\n";
        return str;
    }

    public boolean isMet() {
        if (var instanceof BooleanVariable) {
            return boolVar.value == boolVal;
        } else if (var instanceof IntegerVariable) {
            return intVar.value == intValEquals;
        }
        return false;
    }

    public void init() {
        if (var instanceof BooleanVariable) {
            boolVar = (BooleanVariable) var;
            // Only the exact text "true" matches; any other text means false.
            boolVal = equals.equals("true");
        } else if (var instanceof IntegerVariable) {
            intVar = (IntegerVariable) var;
            // Non-numeric text makes parseInt throw NumberFormatException.
            intValEquals = Integer.parseInt(equals);
        }
    }
}
