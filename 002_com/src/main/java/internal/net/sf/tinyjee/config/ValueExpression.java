package internal.net.sf.tinyjee.config;

/**
 * A configured value, read as string, number or boolean.
 */
public interface ValueExpression {

    String getString();

    Number getNumber();

    boolean getBoolean();
}
