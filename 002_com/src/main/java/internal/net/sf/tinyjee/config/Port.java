package internal.net.sf.tinyjee.config;

import javax.xml.bind.annotation.XmlAccessOrder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorOrder;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/** Represents a single port configuration value. */
@XmlType(name = "port")
@XmlAccessorType(XmlAccessType.PROPERTY)
@XmlAccessorOrder(XmlAccessOrder.ALPHABETICAL)
public class Port extends Value {
	private static final long serialVersionUID = 7031940888561012919L;

	public Port() {
		super();
	}
	
	/**
	 * Returns an integer of the configured
	 * value.
	 * @return configured value as integer, or -1 if no number is configured
	 */
	@XmlTransient
	public int getNumber() {
		// Returns -1 when no number is configured. A number outside the int range is narrowed by
		// intValue, not rejected.
		Number number = getValue().getNumber();
		return number == null ? -1 : number.intValue();
	}
	
}
