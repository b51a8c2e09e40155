package internal.net.sf.tinyjee;

import internal.net.sf.tinyjee.config.ConfigurationContext;
import internal.net.sf.tinyjee.config.Names;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import javax.annotation.Resource;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface InstanceResolver extends Prioritizeable {
    Default DEFAULT = new Default();
    
    /**
     * Try to resolve an instance of <code>actualClass</code> or
     * <code>targetClass</code>. If no instance can be resolved or created this method must return <code>null</code>.
     * 
     * The {@link javax.annotation.Resource} annotation might provide hints on how to perform the resolution.
     * 
     * @param context
     *            the servlet context associated with the request. Maybe <code>null</code> if used outside of a servlet
     *            context.
     * @param name
     *            the name that is used to lookup the instance. Note that the name might be empty, in that case the
     *            <code>actualClass</code> name should be used to lookup the instance.
     * @param targetClass
     *            the type of the target object to be returned.
     * @return
     *            <code>null</code>, if the instance could not be resolved, else an instance.
     */
    <T> T resolveInstance(ServletContext context, String name, Class<T> targetClass, Class<?> actualClass)
            throws ServletException;

    /**
     * The default implementation that asks all resolvers registered with the service loader and falls back to the
     * global servlet context attributes.
     */
    final class Default implements InstanceResolver {
        private static final Logger log = LoggerFactory.getLogger(Default.class);
        
        static final String KEY_PREFIX = "InstanceResolver.Default.Instance:";
        static final ServiceLoader<InstanceResolver> LOADER = ServiceLoader.load(InstanceResolver.class);
        
        SoftReference<List<InstanceResolver>> resolvers = new SoftReference<List<InstanceResolver>>(null);
        

        @Override
        public int getPriority() {
            // Under DESCENDING order, -1000 sorts this resolver after any resolver with a higher
            // priority, such as the value 5 used by Prioritizeable.DEFAULT.
            return -1000;
        }


        @Override
        public <T> T resolveInstance(ServletContext context, String name, Class<T> targetClass, Class<?> actualClass)
                throws ServletException {
            return resolveInstance(context, name, targetClass, actualClass, true);
        }

        public <T> T resolveInstance(ServletContext context, String name, Class<T> targetClass, Class<?> actualClass,
                boolean createInstance) throws ServletException {
            // An empty name is treated like null. Resolvers and the context key then fall back to
            // the actual class name.
            if (name != null && name.isEmpty()) {
                name = null;
            }

            // The resolver list is held softly. If memory pressure clears it, it is rebuilt from
            // the ServiceLoader on a later call. Concurrent first calls may each build their own
            // list, and the last assignment is kept.
            List<InstanceResolver> resolvers = this.resolvers.get();
            if (resolvers == null) {
                resolvers = new ArrayList<InstanceResolver>();
                synchronized (LOADER) {
                    for (InstanceResolver resolver : LOADER) {
                        resolvers.add(resolver);
                    }
                }
                // The highest priority is asked first, and the first non-null result wins.
                Collections.sort(resolvers, DESCENDING);
                this.resolvers = new SoftReference<List<InstanceResolver>>(resolvers);
            }
            
            // use our registered registry instances.
            for (InstanceResolver resolver : resolvers) {
                // A failure in one resolver, including an Error, is logged and the next resolver
                // is tried, so one broken resolver does not stop the lookup.
                try {
                    if(log.isTraceEnabled()) {
                        log.trace("Try resolving instance for '{}' using resolver '{}' (targetClass: {}, actualClass: {})", 
                                new Object[] { name == null ? targetClass : name, resolver, targetClass, actualClass });
                    }
                    T instance = resolver.resolveInstance(context, name, targetClass, actualClass);
                    if (instance == null) {
                        continue;
                    }
                    if(log.isTraceEnabled()) {
                        log.trace("Returning instance '{}': {}", name == null ? targetClass : name, instance);
                    }
                    return instance;
                } catch (Throwable t) {
                    log.error("TJEE-00250:Failed to resolve instances using '" + resolver + "', when looking for '"
                            + actualClass + "'.", t);
                }
            }
            
            // When createInstance is false, the context-attribute fallback is skipped, so nothing
            // is created or stored.
            if (!createInstance)
                return null;

            return resolveInstanceInContext(context, name, targetClass, actualClass);
        }

        /**
         * Tries to resolve the instance using the global context attributes and creates and stores a new instance if
         * none is found.
         */
        public <T> T resolveInstanceInContext(ServletContext context, String name, Class<T> targetClass,
                Class<?> actualClass) throws ServletException {
            // This check ensures a newly created actualClass instance can be returned as T.
            if (!targetClass.isAssignableFrom(actualClass)) {
                throw new IllegalArgumentException("The actual class " + actualClass + " does not implement "
                        + targetClass);
            }

            // The instance may already be stored as a context attribute.
            String key = KEY_PREFIX.concat(name == null ? actualClass.getName() : name);
            if(log.isTraceEnabled()) {
                log.trace("Try resolving instance for '{}' using the global context attributes " +
                		"(targetClass: {}, actualClass: {})", new Object[] { key, targetClass, actualClass });
            }
            // Example key: with a null name and actualClass a.B, the key is
            // "InstanceResolver.Default.Instance:a.B". This step needs a non-null context.
            Object o = context.getAttribute(key);
            if (o == null) {
                try {
                    if(log.isDebugEnabled()) {
                        log.debug("Creating new instance of '{}' (targetClass: '{}') and storing it inside the global "
                                + "context attributes under '{}'", new Object[] { actualClass, targetClass, key });
                    }
                    // This needs an accessible no-arg constructor. Any failure to instantiate or
                    // store is wrapped in a ServletException.
                    o = actualClass.newInstance();

                    context.setAttribute(key, o);
                } catch (Exception e) {
                    throw new ServletException(e);
                }
            }
            return (T) o;
        }

        /**
         * Try to resolve a dependency using this resolver
         * @param <T> the target type
         * @param <R> the type to look for
         * @param context the servlet context
         * @param targetType the target type
         * @param typeToLookFor the type to look for
         * @param name the name to lookup
         * @return the resolved instance or <code>null</code>
         */
        public <T, R> T tryResolveInstance(ServletContext context, Class<T> targetType, Class<R> typeToLookFor,
                String name) {
            try {
                // This path never creates or stores an instance; only the registered resolvers are
                // consulted. A ServletException becomes null.
                return resolveInstance(context, name, targetType, typeToLookFor, false);
            } catch (ServletException e) {
                return null;
            }
        }
        
        /**
         * Tries to resolve the instance using all servlet context objects
         */
        public <T, R> T tryResolveInstance(Class<T> targetType, Class<R> typeToLookFor, String name) {
            // Each registered context is tried until one yields an instance. With no contexts
            // registered, the resolvers are asked once with a null context.
            T instance = null;
            Collection<ServletContext> contexts = getAllServletContexts();
            if (!contexts.isEmpty()) {
                for (ServletContext ctx: contexts) {
                    instance = tryResolveInstance(ctx, targetType, typeToLookFor, name);
                    if (instance != null) {
                        break;
                    }
                }
            } else {
                instance = tryResolveInstance(null, targetType, typeToLookFor, name);
            }
            
            return instance;
        }

        public void injectResourceFields(ServletContext context, Object instance, boolean replace) {
            if (instance == null) {
                return;
            }

            // A proxy is recognised only by "CGLIB" appearing in its class name.
            if (isCGLIBProxy(instance)) {
                // CGLIB proxies are not processed.
                return;
            }

            Class<?> injectionTargetClass = instance.getClass();
            doInjectResourceFields(context, instance, injectionTargetClass, replace);
        }

        private boolean isCGLIBProxy(Object instance) {
            return instance.getClass().getName().indexOf("CGLIB") != -1;
        }

        private void doInjectResourceFields(ServletContext context, Object instance, Class<?> injectionTargetClass,
                boolean replace) {
            for (Field field : injectionTargetClass.getDeclaredFields()) {
                Resource r = field.getAnnotation(Resource.class);
                if (r == null) {
                    continue;
                }

                try{
                    // This is required for private fields.
                    if (!field.isAccessible())
                        field.setAccessible(true);

                    // When replace is false, a field that already holds a non-null value is left
                    // untouched.
                    if (!replace) {
                        // Don't overwrite already injected fields.
                        if (field.get(instance) != null) {
                            continue;
                        }
                    }

                    Class<?> resolveType = r.type();
                    // Object.class is the annotation's default and means no type was given, so the
                    // field's declared type is used.
                    if (resolveType.equals(Object.class)) {
                        resolveType = field.getType();
                    }

                    String defaultBeanName = resolveType.getSimpleName();
                    // make first letter lower case as this is the convention for bean names.
                    defaultBeanName = Character.toLowerCase(defaultBeanName.charAt(0)) + defaultBeanName.substring(1);

                    // Names are tried in this order: explicit name, mapped name, field name,
                    // bean-style name, fully qualified type name. The final null asks the
                    // resolvers by type alone.
                    String[] _names = { r.name(), r.mappedName(), field.getName(), defaultBeanName,
                            resolveType.getName(), null };
                    
                    // try to resolve using the named instances
                    boolean injected = false;
                    for (String n : _names) {
                        // Empty strings, which are the annotation's defaults, are skipped. Null is
                        // still tried.
                        if ( (n == null) || !n.isEmpty()) {
                            // The field's declared type is the target, and resolveType is what is
                            // looked up. Without a context, all registered servlet contexts are
                            // searched. No instance is ever created here.
                            Object value = context == null ? tryResolveInstance(field.getType(), resolveType, n)
                                : tryResolveInstance(context, field.getType(), resolveType, n);
                            if (value != null) {
                                field.set(instance, value);
                                injected = true;
                                break;
                            }
                        }
                    }
                    
                    // An unresolved field keeps its previous value; only a warning is logged.
                    if (!injected) {
                        log.warn("TJEE-01020:Failed to inject instance into field '{}', no managed instance was found that "
                                + "satisfies the dependency.", field);
                    }

                } catch (IllegalAccessException e) {
                    // Since the field was made accessible above, this is wrapped as an unchecked
                    // exception.
                    throw new RuntimeException(e);
                }
            }

            Class<?> superclass = injectionTargetClass.getSuperclass();
            // Superclasses are walked up to Object, so inherited @Resource fields are injected
            // after the subclass's own fields.
            if (superclass != null) {
                // now scan the superclasses.
                doInjectResourceFields(context, instance, superclass, replace);
            }
        }
        
        public Collection<ServletContext> getAllServletContexts() {
            // try to resolve using all global servlet contexts
            List<ServletContext> contexts = new ArrayList<ServletContext>();
            ConfigurationContext ctx = ConfigurationContext.getInstance();
            for (Map.Entry<String, Object> entry: ctx.getAttributes().entrySet()) {
                // Only attributes whose key starts with the instance servlet context prefix are
                // collected. Their values are cast to ServletContext.
                if (entry.getKey().startsWith(Names.InstanceServletContextPrefix.key())) {
                    contexts.add((ServletContext)entry.getValue());
                }
            }
            
            return contexts;
        }
    }
}
