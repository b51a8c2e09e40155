package com.pelsavio.grid.acl.commons;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Validator for entity bean instances including their members annotated as {@link XmlElement} and {@link XmlAttribute}.
 * 
 * @see #assertIsValid(Object)
 */
public class XmlBeanValidator<T> {

    /**
     * Separates the lines of the combined error message, with CRLF used if the property is unset.
     */
    static final String lb = System.getProperty("line.separator", "\r\n");

    /**
     * For a new instance of {@link XmlBeanValidator} you have to provide the class that needs to be validated
     * (<code>beanClass</code>). The constructor will try to look for annotations of {@link XmlElement} or
     * {@link XmlAttribute} and create internal mappings that are used in {@link #assertIsValid(Object)}.
     */
    public XmlBeanValidator(Class<T> beanClass) {

        // look for inherited xml fields as well
        Class<?> beanClassInHierarchy = beanClass;
        // Walks up to Object so inherited annotated fields get rules too. A class's fields come
        // before those of its superclass.
        while (beanClassInHierarchy != null) {
            for (Field field : beanClassInHierarchy.getDeclaredFields())
                try {
                    // RuleMapping throws IllegalArgumentException for a field with neither
                    // annotation, and that is how such fields are skipped.
                    this.ruleMappings.add(new RuleMapping(field));
                } catch (IllegalArgumentException e) {
                    // ignore: if the field isn't annotated with either @XmlElement or @XmlAttribute
                }
            beanClassInHierarchy = beanClassInHierarchy.getSuperclass();
        }
    }

    /**
     * Checks <code>instance</code> using its internal field-rule mappings.
     * 
     * @throws IllegalArgumentException if any of the rules fail
     */
    public void assertIsValid(T instance) {
        // A null instance passes without any checks.
        if (instance == null)
            return;

        List<String> errorMessages = new ArrayList<String>();
        // All mappings are checked before failing, so one exception lists every invalid field, not
        // only the first.
        for (RuleMapping ruleMapping : ruleMappings) {
            String errorMessage = ruleMapping.validate(instance);
            if (errorMessage != null)
                errorMessages.add(errorMessage);
        }

        if (!errorMessages.isEmpty()) {
            StringBuilder b = new StringBuilder(255)
                    .append("Validating '").append(instance).append("' failed with ").append(errorMessages.size()).append(" error(s): ").append(lb);

            for (String errorMessage : errorMessages)
                b.append(errorMessage).append(lb);

            throw new IllegalArgumentException(b.toString());
        }
    }

    private static interface Rule {
        /** Returns true <code>objectToValidate</code> passes this very rule */
        boolean isTrue(Object objectToValidate);

        /** Returns an error message that is dependant from the rule. */
        String getMessage();
    }

    private static class NotNull implements Rule {
        @Override
        public boolean isTrue(Object objectToValidate) {
            return objectToValidate != null;
        }

        @Override
        public String getMessage() {
            return "must not be 'null'";
        }
    }

    private static class NotEmpty implements Rule {
        @Override
        public boolean isTrue(Object objectToValidate) {
            // Collections and arrays need at least one element. Any other non-null value passes,
            // so an empty String still satisfies a required field.
            if (objectToValidate instanceof Collection) {
                return !((Collection<?>) objectToValidate).isEmpty();
            }
            if (objectToValidate == null) {
                return false;
            }
            if (objectToValidate.getClass().isArray()) {
                return Array.getLength(objectToValidate) > 0;
            }

            return true;
        }

        @Override
        public String getMessage() {
            return "must not be empty.";
        }
    }

    private static Method findGetter(Field field) {
        String name = field.getName();
        // Builds bean accessor names, e.g. field "name" tries getName() and then isName().
        // getMethod finds only public methods, inherited ones included.
        name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Class<?> cls = field.getDeclaringClass();

        for (String prefix : new String[] { "get", "is" }) {
            try {
                return cls.getMethod(prefix + name);
            } catch (NoSuchMethodException ignore) {
                continue;
            }
        }
        return null;
    }

    private class RuleMapping {
        Field field;
        Method getter;
        List<Rule> rules = new ArrayList<Rule>();

        private RuleMapping(Field field) {
            this.field = field;

            // deal with access - if the field has not been made public
            // we need to invoke setAccessible to access it
            field.setAccessible(true);
            getter = findGetter(field);
            if (getter != null) {
                getter.setAccessible(true);
            }

            // An annotation on the field wins, and the getter is consulted only when the field has
            // none. Attribute mappings never get a NotNull rule.
            XmlAttribute xmlAttribute = field.getAnnotation(XmlAttribute.class);
            if (xmlAttribute == null && getter != null) {
                xmlAttribute = getter.getAnnotation(XmlAttribute.class);
            }
            if (xmlAttribute != null) {
                if (xmlAttribute.required())
                    rules.add(new NotEmpty());

            } else {
                XmlElement xmlElement = field.getAnnotation(XmlElement.class);
                if (xmlElement == null && getter != null) {
                    xmlElement = getter.getAnnotation(XmlElement.class);
                }
                if (xmlElement == null)
                    throw new IllegalArgumentException();
                if (xmlElement.required())
                    rules.add(new NotEmpty());

                // arrays and collections that are not nillable must not be null
                if (!xmlElement.nillable()) {
                    if (field.getType().isArray() ||
                            Collection.class.isAssignableFrom(field.getType()))
                        rules.add(new NotNull());
                }
            }
        }

        String validate(T objectToValidate) {

            try {
                // A found getter is preferred over reading the field, so any logic inside the
                // getter affects validation.
                Object value = getter == null ? field.get(objectToValidate) : getter.invoke(objectToValidate);

                for (Rule rule : rules) {
                    // Only the first failing rule of a field is reported.
                    if (!rule.isTrue(value))
                        return "The value of the field " + field.getDeclaringClass().getSimpleName() + "#" + field.getName() + " " + rule.getMessage();
                }

            } catch (Exception e) {
                // Reflection failures and exceptions thrown by the getter become unchecked
                // exceptions, not validation messages.
                throw new RuntimeException(e);
            }

            return null;
        }
    }

    final List<RuleMapping> ruleMappings = new ArrayList<XmlBeanValidator<T>.RuleMapping>();
}
