// Stand-in for the APM agent's Inspect annotation, which marks a class whose methods the agent
// weaves into the class named by originalName (or the class of the same name).
package com.tingyun.api.agent.inspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Inspect {

    String originalName() default "";
}
