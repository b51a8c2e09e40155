package internal.net.sf.tinyjee.servlets;

import internal.net.sf.tinyjee.util.VariableMapper;

import javax.servlet.ServletConfig;

/**
 * JavaBean for simpler access to servlet initialization parameters. 
 */
public class ConfigAdapter {
	public static final String REVISION = "$Revision: 1.3 $";

	ServletConfig config;
	
	public ConfigAdapter(ServletConfig config) {
		this.config = config;
	}
	
	public boolean hasParam(String key) {
		return null != config.getInitParameter(key);
	}
	
	public String getParam(String key) {
		return getParam(key, null);		
	}

	public String getParam(String key, String p_default) {
		String param = config.getInitParameter(key);
		if (param == null) 
			param = p_default;
		return VariableMapper.map(param);
	}		
	
	/**
	 * Test if an object ends with given string ignoring the case of the characters.
	 * @param obj Object to test for.
	 * @param match String to match against.
	 */
	public static boolean endsWithIgnoreCase(String obj, String match) {
		if (obj.length() < match.length())
			return false;
		for(int i=obj.length()-1, n=match.length()-1, mIdx=obj.length()-match.length(); i>=mIdx; i--, n--) {
			if(Character.toLowerCase(obj.charAt(i))!=match.charAt(n))
				return false;
		}
		return true;
	}
	
	/**
	 * Test if an object starts with given string ignoring the case of the characters.
	 * @param obj Object to test for.
	 * @param match String to match against.
	 */
	public static boolean startsWithIgnoreCase(String obj, String match) {
		if (obj.length() < match.length())
			return false;
		for(int i=match.length()-1; i>=0 && obj.length() > i; i--) {
			if(Character.toLowerCase(obj.charAt(i))!=match.charAt(i))
				return false;
		}
		return true;
	}
}
