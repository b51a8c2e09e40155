package internal.net.sf.tinyjee.cache.config;

import internal.net.sf.tinyjee.cache.CacheContext;

import java.lang.reflect.Field;

import org.springframework.beans.PropertyValues;
import org.springframework.beans.factory.config.InstantiationAwareBeanPostProcessor;
import org.springframework.util.ReflectionUtils;

/**
 * Spring bean post processor that sets each {@link CacheRegion} field of a bean, its super classes'
 * included, to the cache of that region. It runs with the field injection, so the caches are
 * there when the bean's init methods run.
 */
public class CacheRegionInjector implements InstantiationAwareBeanPostProcessor {

	@Override
	public PropertyValues postProcessProperties(PropertyValues pvs, final Object bean, String beanName) {
		ReflectionUtils.doWithFields(bean.getClass(), new ReflectionUtils.FieldCallback() {
			@Override
			public void doWith(Field field) {
				CacheRegion region = field.getAnnotation(CacheRegion.class);
				if (region != null) {
					ReflectionUtils.makeAccessible(field);
					ReflectionUtils.setField(field, bean, CacheContext.getInstance().getCache(region));
				}
			}
		});
		return pvs;
	}
}
