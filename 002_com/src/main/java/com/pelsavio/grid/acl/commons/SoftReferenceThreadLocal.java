package com.pelsavio.grid.acl.commons;

import internal.net.sf.tinyjee.util.Assert;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

/**
 * ThreadLocal that holds its value through a {@link SoftReference}. If the value gets garbage collected,
 * a new value is created for the current thread.
 */
public abstract class SoftReferenceThreadLocal<T> extends ThreadLocal<Reference<T>> {

    /**
     * {@inheritDoc}.
     * Here the value within the {@link ThreadLocal} will be created.
     * The value will be wrapped in a {@link SoftReference} before returning.
     */
    @Override
    protected final Reference<T> initialValue() {
        try {
            T initialValue = createInitialValue();
            // Null values are rejected here, so getValue can take a null referent to mean it was
            // garbage collected.
            Assert.assertNotNull("initialValue", initialValue);
            return new SoftReference<T>(initialValue);
        } catch (Exception e) {
            // Checked exceptions from createInitialValue are wrapped, so get() and getValue()
            // throw only unchecked exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * This method is invoked if there is no value available for the current thread. The value returned by this method
     * will be wrapped into a {@link SoftReference} and stored in the {@link ThreadLocal} variable.
     */
    protected abstract T createInitialValue() throws Exception;

    /**
     * This method will only return non-null values or throw a {@link RuntimeException}
     * If the {@link java.lang.ThreadLocal} doesn't contain a value or the value was garbage collected
     * initialValue is called to create a valid object.
     *
     * @return a value that can be used safely within the current thread
     */
    public T getValue() {

        while (true) {
            Reference<T> reference = get();
            T t = reference.get();

            if (t != null)
                return t;

            // Removing the entry makes the next get() call initialValue again. The loop repeats if
            // even the fresh value is collected before it is read.
            remove();
        }
    }
}
